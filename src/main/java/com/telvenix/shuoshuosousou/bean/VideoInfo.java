/*
 * Carries one video between the list and the player. The player reads the display fields and
 * changes the like flag, the follow flag and fabulousCount through the only three setters. Every
 * other field stays as it was parsed.
 */
package com.telvenix.shuoshuosousou.bean;

import java.io.Serializable;

/**
 * One video in a list. Serializable because the player receives and returns it as the
 * "videoinfo" extra. likeCount is the count as loaded, fabulousCount the one the player keeps.
 */
public class VideoInfo implements Serializable {

    /**
     * Because the class is Serializable, every field travels with the extra, and a field of a
     * non-serializable type would make passing the object fail.
     */
    private int id;
    private int contentId;
    private String title;
    private String url;
    private String address;
    private String nickName;
    private String avatar;
    private int createBy;
    /**
     * isFabulous and isFollow are int flags rather than booleans, so toggling one means setting a
     * whole number.
     */
    private int isFabulous;
    private int isFollow;
    private int fabulousCount;
    private int likeCount;
    private int isTop;
    private int manageType;

    public int getId() {
        return id;
    }

    public int getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getAddress() {
        return address;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCreateBy() {
        return createBy;
    }

    public int getIsFabulous() {
        return isFabulous;
    }

    public void setIsFabulous(int isFabulous) {
        this.isFabulous = isFabulous;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getFabulousCount() {
        return fabulousCount;
    }

    public void setFabulousCount(int fabulousCount) {
        this.fabulousCount = fabulousCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getManageType() {
        return manageType;
    }
}
