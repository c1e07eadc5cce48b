/*
 * Carries one community's details, including coordinates, cover, management flags and a picture
 * list, as read-only fields. Both this class and its nested picture type are Serializable, so the
 * whole object, pictures included, can travel inside an Intent extra; a field whose type is not
 * serializable would make writing it fail.
 */
package com.telvenix.shuoshuosousou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Details of one community (marker). Serializable because the edit screen receives it as the
 * "details" extra. color is 1-based; manageType 0 none, 1 shared, 2 own.
 */
public class CommunityDetailsBean implements Serializable {

    private int id;
    private String name;
    /**
     * Latitude and longitude stay text, so map code must parse them to numbers before use.
     */
    private String latitude;
    private String longitude;
    private String userPhone;
    private int color;
    private String cover;
    private int manageType;
    private int isManager;
    private String content;
    private int merchantId;
    /**
     * Pictures are nested inside the details, so PictureListBean must stay Serializable too, or
     * serializing the outer object throws NotSerializableException.
     */
    private List<PictureListBean> pictureList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public int getColor() {
        return color;
    }

    public String getCover() {
        return cover;
    }

    public int getManageType() {
        return manageType;
    }

    public int getIsManager() {
        return isManager;
    }

    public String getContent() {
        return content;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public List<PictureListBean> getPictureList() {
        return pictureList;
    }

    public static class PictureListBean implements Serializable {

        private int id;
        private String pictureUrl;

        public int getId() {
            return id;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}
