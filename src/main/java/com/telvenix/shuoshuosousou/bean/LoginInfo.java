package com.telvenix.shuoshuosousou.bean;

/**
 * What login returns: the token, the user, and the user's merchant (merchant 1 means the user
 * has one; merchantId is kept as text).
 */
public class LoginInfo {

    private String token;
    private int userId;
    private int merchant;
    private String merchantId;
    private int isBind;

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public int getMerchant() {
        return merchant;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public int getIsBind() {
        return isBind;
    }
}
