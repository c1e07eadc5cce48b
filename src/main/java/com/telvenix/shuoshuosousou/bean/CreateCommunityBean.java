/*
 * Gathers a new community's inputs across several steps through setters, then is read back in one
 * go to build the submission. Nothing is checked on the way in: unset strings stay null and unset
 * ints stay 0, so the submitting code has to verify required values itself.
 */
package com.telvenix.shuoshuosousou.bean;

/**
 * What the create-community steps collect before Step3 submits it. The three document
 * fields hold local file paths.
 */
public class CreateCommunityBean {

    private String name;
    /**
     * Coordinates are held as text with no check, so whatever format a step sets here is exactly
     * what a reader gets back.
     */
    private String latitude;
    private String longitude;
    /**
     * typeId, colorId and manageType are plain ints; 0 is also their value when never set, so a
     * real 0 cannot be told apart from a missing choice.
     */
    private int typeId;
    private int colorId;
    private int manageType;
    /**
     * phone and email are stored as given, with no format check.
     */
    private String phone;
    private String email;
    private String reallyAddress;
    /**
     * Each document field is only a path string; the file it names may have been moved or deleted
     * since it was set, so a reader should check that it still exists before opening it.
     */
    private String businessLicense;
    private String idCardNegative;
    private String idCardPositive;
    private String creativeField;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getManageType() {
        return manageType;
    }

    public void setManageType(int manageType) {
        this.manageType = manageType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getReallyAddress() {
        return reallyAddress;
    }

    public void setReallyAddress(String reallyAddress) {
        this.reallyAddress = reallyAddress;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getIdCardNegative() {
        return idCardNegative;
    }

    public void setIdCardNegative(String idCardNegative) {
        this.idCardNegative = idCardNegative;
    }

    public String getIdCardPositive() {
        return idCardPositive;
    }

    public void setIdCardPositive(String idCardPositive) {
        this.idCardPositive = idCardPositive;
    }

    public String getCreativeField() {
        return creativeField;
    }

    public void setCreativeField(String creativeField) {
        this.creativeField = creativeField;
    }
}
