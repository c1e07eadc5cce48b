/*
 * String keys for passing values between components; a value stored under one of these keys must
 * be read back with the same constant, and matching is case sensitive, as the mixed case of
 * user_Id shows.
 */
package com.telvenix.shuoshuosousou.constants;

/**
 * 传递值
 */
public class IntentExtraString {

    /**
     * id
     */
    public  static  final  String UserId="user_Id";
    /**
     * 头像
     */
    public  static  final  String Avatar="avatar";
    /**
     * 昵称
     */
    public  static  final  String NickName="nickName";
    /**
     * 是否关注
     */
    public  static  final  String Is_Follow="is_follow";

    /**
     * 是否自己签到
     */
    public static  final String IS_SIGNATURE = "is_signature";
    /**
     * 是否可以点击记录消费
     */
    public static final String IS_RECORD_PRICE = "is_record_price";
    /**
     * 是否商家id
     */
    public static final String IS_MERCHANT_ID = "is_merchantId";

    /**
     * These undocumented keys use their constant names in lower case as their text.
     */
    public static final String JUBAOPEN_START = "jubaopen_start";
    public static final String ADD_SHOP = "add_shop";
    public static final String PAY_AND_DEPOSIT = "pay_and_deposit";

    /**
     * ORDER_TYPE follows the same pattern, with order_type as its text.
     */
    public static final String ORDER_TYPE = "order_type";
}
