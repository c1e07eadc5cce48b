/*
 * Key strings for saved values; the key is each string value, not the field name, so LATITUDE and
 * LONGITUDE store under "getLatitude" and "getLongitude".
 */
package com.telvenix.shuoshuosousou.constants;

/**
 * 存取SP的保存字段
 */
public class SPName {
    public static final String ID = "userid";
    public static final String TOKEN = "token";
    public static final String USER_NAME = "user_name";
    public static final String MERCHANT_ID="merchant_Id";
    public static final String USER_TYPE="user_type";
    public static final String IS_MERCHANT="is_merchant";

    //地址
    public static final String LATITUDE = "getLatitude";
    public static final String LONGITUDE = "getLongitude";
}
