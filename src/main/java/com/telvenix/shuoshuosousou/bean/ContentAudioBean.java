/*
 * Mutable holder for the settings of an audio post: title, tag, location coordinate, recommended
 * users, and the price and channel flags, each read and written through a plain getter and setter
 * pair. Nothing is validated, and because every field uses a reference type, any of them may be
 * null.
 */
package com.telvenix.shuoshuosousou.bean;

import java.io.File;

public class ContentAudioBean {

    String title;                       // 音频标题
    Long tagId;                         // 标签id
    String tagName;                     // 标签文字
    Long coordinateId;                  // 坐标id
    Integer[] userIds;                  // 推荐人id
    Integer publicWelfare;              // 是否发布到公益频道
    String price;                       // 价格
    Integer isOffical;                  // 是否加入购买频道

    /**
     * Leaves every field null until the setters fill them in.
     */
    public ContentAudioBean() {
    }

    /**
     * Sets all eight fields from the arguments in one step.
     */
    public ContentAudioBean(File[] localMedia, String title, Long tagId, String tagName, Long coordinateId, Integer[] userIds, Integer publicWelfare, String price, Integer isOffical) {
        this.title = title;
        this.tagId = tagId;
        this.tagName = tagName;
        this.coordinateId = coordinateId;
        this.userIds = userIds;
        this.publicWelfare = publicWelfare;
        this.price = price;
        this.isOffical = isOffical;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Long getCoordinateId() {
        return coordinateId;
    }

    public void setCoordinateId(Long coordinateId) {
        this.coordinateId = coordinateId;
    }

    /**
     * Returns the stored array itself, so changes to its elements are seen by everyone holding
     * this bean.
     */
    public Integer[] getUserIds() {
        return userIds;
    }

    /**
     * Keeps the caller's array by reference instead of copying it.
     */
    public void setUserIds(Integer[] userIds) {
        this.userIds = userIds;
    }

    public Integer getPublicWelfare() {
        return publicWelfare;
    }

    public void setPublicWelfare(Integer publicWelfare) {
        this.publicWelfare = publicWelfare;
    }

    /**
     * The price is kept as text, so no numeric format is enforced here.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getIsOffical() {
        return isOffical;
    }

    public void setIsOffical(Integer isOffical) {
        this.isOffical = isOffical;
    }
}
