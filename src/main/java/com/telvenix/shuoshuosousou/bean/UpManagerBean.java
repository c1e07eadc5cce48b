/*
 * Plain record of identity, document, payment and location fields; it has no constructor or
 * accessors, so its fields are package-private and start at 0 or null.
 */
package com.telvenix.shuoshuosousou.bean;

public class UpManagerBean {

    int id;
    String name;
    String phone;
    String email;
    int colorId;
    int typeId;
    String typeName;
    String markName;
    String creativeField;
    String idCardPositive;
    String idCardNegative;
    String businessLicense;
    String reallyAddress;
    int manageType;
    int amount;
    int payStatus;
    String longitude;
    String latitude;
}
