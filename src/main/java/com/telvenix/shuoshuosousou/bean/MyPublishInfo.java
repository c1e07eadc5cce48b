/*
 * Carries one voice work's fields and copies them through a Parcel. The Parcel constructor and
 * writeToParcel handle 28 values in the same order, 22 strings and 6 ints, and that shared order
 * is the whole contract, since a Parcel stores no field names. isFabulous and isFollow are the
 * only fields with setters, so they are the only values that change after the object is built, and
 * any change goes with the object when it is parceled.
 */
package com.telvenix.shuoshuosousou.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One voice work in a list. Parcelable because the list goes to the player as the "audio"
 * extra. Most flags come as text ("0"/"1"): isFree, isOffical, isFabulous, publicWelfare,
 * status; ids of people (createBy, userId) come as text as well.
 */
public class MyPublishInfo implements Parcelable {

    /**
     * id is text while contentId and voiceId are ints, so id is compared with equals and the
     * others with ==.
     */
    private String id;
    private int contentId;
    private int voiceId;
    private String title;
    private String url;
    private String cover;
    private String color;
    private String tagName;
    private String price;
    /**
     * These flags are strings, so a test reads like "1".equals(isFree). Using == would compare
     * references and usually fail.
     */
    private String isFree;
    private String isOffical;
    private String publicWelfare;
    private String isFabulous;
    /**
     * isFollow, isTop and manageType are ints, unlike the text flags above, so they are compared
     * numerically.
     */
    private int isFollow;
    private int isTop;
    private int manageType;
    private String status;
    private String language;
    private String listenTimes;
    private int sales;
    private String time;
    private String releaseTime;
    private String createTime;
    private String address;
    private String nickName;
    private String avatar;
    private String createBy;
    private String userId;

    public String getId() {
        return id;
    }

    public int getContentId() {
        return contentId;
    }

    public int getVoiceId() {
        return voiceId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public String getColor() {
        return color;
    }

    public String getTagName() {
        return tagName;
    }

    public String getPrice() {
        return price;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getIsOffical() {
        return isOffical;
    }

    public String getPublicWelfare() {
        return publicWelfare;
    }

    public String getIsFabulous() {
        return isFabulous;
    }

    /**
     * Changes isFabulous in place; the new text value is what a later writeToParcel sends.
     */
    public void setIsFabulous(String isFabulous) {
        this.isFabulous = isFabulous;
    }

    public int getIsFollow() {
        return isFollow;
    }

    /**
     * Same as above for isFollow, as an int.
     */
    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getManageType() {
        return manageType;
    }

    public String getStatus() {
        return status;
    }

    public String getLanguage() {
        return language;
    }

    public String getListenTimes() {
        return listenTimes;
    }

    public int getSales() {
        return sales;
    }

    public String getTime() {
        return time;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getCreateTime() {
        return createTime;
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

    public String getCreateBy() {
        return createBy;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Reads the 28 values back in writeToParcel's order; the ints sit at positions 2, 3, 14, 15,
     * 16 and 20. If the two lists disagree, for example a string written where an int is read, the
     * reader consumes the wrong bytes and every following field is shifted or garbled.
     */
    protected MyPublishInfo(Parcel in) {
        id = in.readString();
        contentId = in.readInt();
        voiceId = in.readInt();
        title = in.readString();
        url = in.readString();
        cover = in.readString();
        color = in.readString();
        tagName = in.readString();
        price = in.readString();
        isFree = in.readString();
        isOffical = in.readString();
        publicWelfare = in.readString();
        isFabulous = in.readString();
        isFollow = in.readInt();
        isTop = in.readInt();
        manageType = in.readInt();
        status = in.readString();
        language = in.readString();
        listenTimes = in.readString();
        sales = in.readInt();
        time = in.readString();
        releaseTime = in.readString();
        createTime = in.readString();
        address = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        createBy = in.readString();
        userId = in.readString();
    }

    /**
     * Any new field has to be added here and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(contentId);
        dest.writeInt(voiceId);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(cover);
        dest.writeString(color);
        dest.writeString(tagName);
        dest.writeString(price);
        dest.writeString(isFree);
        dest.writeString(isOffical);
        dest.writeString(publicWelfare);
        dest.writeString(isFabulous);
        dest.writeInt(isFollow);
        dest.writeInt(isTop);
        dest.writeInt(manageType);
        dest.writeString(status);
        dest.writeString(language);
        dest.writeString(listenTimes);
        dest.writeInt(sales);
        dest.writeString(time);
        dest.writeString(releaseTime);
        dest.writeString(createTime);
        dest.writeString(address);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(createBy);
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    /**
     * Rebuilds instances for the platform when the object, or an array or list of them, is
     * unparceled.
     */
    public static final Creator<MyPublishInfo> CREATOR = new Creator<MyPublishInfo>() {
        @Override
        public MyPublishInfo createFromParcel(Parcel in) {
            return new MyPublishInfo(in);
        }

        @Override
        public MyPublishInfo[] newArray(int size) {
            return new MyPublishInfo[size];
        }
    };
}
