package com.telvenix.shuoshuosousou.bean;

import java.io.Serializable;

/**
 * One delivery address of the user (/address list). Serializable because the edit screen
 * receives it as the "addressData" extra. isDefault is 1 for the default address.
 */
public class AddressListBean implements Serializable {

    private int id;
    private String name;
    private String telephone;
    private String area;
    private String detailedAddress;
    private int isDefault;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getArea() {
        return area;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
