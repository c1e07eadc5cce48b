/*
 * Holds one row of a picture post list, read through getters. Every id here is an int, unlike the
 * text ids of MyPublishInfo.
 */
package com.telvenix.shuoshuosousou.bean;

/**
 * One picture post in a list; contentId (when not 0) is the post a trace row points at.
 */
public class TeletextListInfo {

    private int id;
    private int contentId;
    private int userId;
    private int createBy;
    private String nickName;
    private String avatar;
    /**
     * url is a single string, while the detail class carries a list of images.
     */
    private String url;
    private String content;
    private String address;
    private String createDate;
    /**
     * isTop and manageType are ints, compared numerically.
     */
    private int isTop;
    private int manageType;

    public int getId() {
        return id;
    }

    public int getContentId() {
        return contentId;
    }

    public int getUserId() {
        return userId;
    }

    public int getCreateBy() {
        return createBy;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getManageType() {
        return manageType;
    }
}
