/*
 * Holds a refused community application while it is edited: the form reads each value through its
 * getter and writes changed values back through the setters. id, markerId and typeName have
 * getters only, so they stay as loaded. Picking another type changes typeId but leaves typeName
 * with its old label. With private fields and no constructor, only reflection-based parsing such
 * as Gson can fill the read-only fields.
 */
package com.telvenix.shuoshuosousou.bean;

/**
 * A refused community application as loaded for editing (id is the application, markerId the
 * community). The document fields hold URLs until the user picks new local files.
 */
public class UpdateCreateCommunityBean {

    /**
     * There is no setter, so the values loaded from the server are the only ones this object can
     * report.
     */
    private int id;
    private int markerId;
    private String markName;
    /**
     * Coordinates are kept as text, so any distance or map use has to parse them first, and a null
     * or malformed string fails there, not here.
     */
    private String latitude;
    private String longitude;
    private String typeName;
    private int typeId;
    private int colorId;
    /**
     * colorId and manageType are plain ints with no range check, so whatever the form sets is
     * stored as is.
     */
    private int manageType;
    private String phone;
    private String email;
    private String creativeField;
    private String reallyAddress;
    /**
     * Each document field holds either an address or a local path with nothing marking which, so a
     * reader can tell them apart only by the string itself.
     */
    private String idCardPositive;
    private String idCardNegative;
    private String businessLicense;

    public int getId() {
        return id;
    }

    public int getMarkerId() {
        return markerId;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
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

    public String getTypeName() {
        return typeName;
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

    public String getCreativeField() {
        return creativeField;
    }

    public void setCreativeField(String creativeField) {
        this.creativeField = creativeField;
    }

    public String getReallyAddress() {
        return reallyAddress;
    }

    public void setReallyAddress(String reallyAddress) {
        this.reallyAddress = reallyAddress;
    }

    public String getIdCardPositive() {
        return idCardPositive;
    }

    public void setIdCardPositive(String idCardPositive) {
        this.idCardPositive = idCardPositive;
    }

    public String getIdCardNegative() {
        return idCardNegative;
    }

    public void setIdCardNegative(String idCardNegative) {
        this.idCardNegative = idCardNegative;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }
}
