/*
 * Read-only holder with no setters or constructor, so only reflection-based parsing such as Gson
 * can fill it. The values describe the work as last saved on the server.
 */
package com.telvenix.shuoshuosousou.bean;

/**
 * One voice work as loaded for editing. pricingType 1 is the official price.
 */
public class VoiceDetailsInfo {

    private String title;
    private String cover;
    private String language;
    /**
     * price is text, so it keeps whatever format the response used and must be parsed before any
     * arithmetic.
     */
    private String price;
    private int pricingType;
    private int publicWelfare;
    private int tagId;
    private String tagName;
    private int coordinateId;
    private String address;
    /**
     * isManager is an int flag, not a boolean, and stays as loaded.
     */
    private int isManager;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getLanguage() {
        return language;
    }

    public String getPrice() {
        return price;
    }

    public int getPricingType() {
        return pricingType;
    }

    public int getPublicWelfare() {
        return publicWelfare;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getCoordinateId() {
        return coordinateId;
    }

    public String getAddress() {
        return address;
    }

    public int getIsManager() {
        return isManager;
    }
}
