/*
 * Holds one user's profile, balances and settings, and can be copied whole through Java
 * serialization. userName and phone are reached directly, the rest only through getters, and
 * nothing here changes any field after creation. Balances and follower counts are strings, while
 * the flags and markerNum are ints. No serialVersionUID is declared, so the runtime computes one
 * from the class's shape.
 */
package com.telvenix.shuoshuosousou.bean;

import java.io.Serializable;

/**
 * The user's profile and wallet. Serializable because the profile editor receives it as the
 * "userData" extra. Money and counts come as text; userName and phone are public fields.
 */
public class PersonalInfo implements Serializable {

    /**
     * These two are public and have no getters, so they are read and written directly.
     * Serialization includes them like the private fields.
     */
    public String userName;
    public String phone;
    private String nickName;
    private String avatar;
    private String backgroundImage;
    private String sign;
    private int gender;
    private int age;
    private String birthday;
    private String school;
    private String company;
    private String address;
    private String area;
    /**
     * cash, freezeCash and the currency balances are text, so arithmetic or comparison on them
     * requires parsing, for example "12.50" to 12.5.
     */
    private String cash;
    private String freezeCash;
    private String coin;
    private String platformCurrency;
    private String nodeCurrency;
    private String advertCurrency;
    /**
     * fansCount and followCount are text, whereas markerNum below is an int.
     */
    private String fansCount;
    private String followCount;
    private int markerNum;
    private int manageType;
    /**
     * isPrivate through playBgm are ints, unlike the "0"/"1" text flags in MyPublishInfo, so they
     * are compared with ==.
     */
    private int isPrivate;
    private int isFollow;
    private int isLive;
    private int liveHouse;
    private int autoPay;
    private int playBgm;

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getSign() {
        return sign;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSchool() {
        return school;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getCash() {
        return cash;
    }

    public String getFreezeCash() {
        return freezeCash;
    }

    public String getCoin() {
        return coin;
    }

    public String getPlatformCurrency() {
        return platformCurrency;
    }

    public String getNodeCurrency() {
        return nodeCurrency;
    }

    public String getAdvertCurrency() {
        return advertCurrency;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public int getMarkerNum() {
        return markerNum;
    }

    public int getManageType() {
        return manageType;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsLive() {
        return isLive;
    }

    public int getLiveHouse() {
        return liveHouse;
    }

    public int getAutoPay() {
        return autoPay;
    }

    public int getPlayBgm() {
        return playBgm;
    }
}
