/*
 * Holds one picture post's author, text, counters and images, all read through getters. Counters
 * are ints, but isFabulous is text while isFollow is an int, so the two flags are tested
 * differently.
 */
package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * Details of one picture post with its images. isFabulous comes as text.
 */
public class TeletextDataInfo {

    private String nickName;
    private String avatar;
    private String content;
    private String address;
    private String createTime;
    private int createBy;
    /**
     * browseTimes, commentCount and fabulousCount are plain ints; nothing here changes them when
     * the flags change.
     */
    private int browseTimes;
    private int commentCount;
    private int fabulousCount;
    private String isFabulous;
    private int isFollow;
    private int manageType;
    /**
     * images may be null, since nothing in this class assigns it; each ImagesBean holds just one
     * url.
     */
    private List<ImagesBean> images;

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreateBy() {
        return createBy;
    }

    public int getBrowseTimes() {
        return browseTimes;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getFabulousCount() {
        return fabulousCount;
    }

    public String getIsFabulous() {
        return isFabulous;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getManageType() {
        return manageType;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public static class ImagesBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
