/*
 * Five string constants whose values match their field names exactly, including the mixed case of
 * updateAccount.
 */
package com.telvenix.shuoshuosousou.constants;

public class PhoneCodeType {

    public static final String register = "register";
    public static final String forgetpassword = "forgetpassword";
    public static final String changephone = "changephone";
    public static final String bindaccount = "bindaccount";
    public static final String updateAccount = "updateAccount";
}
