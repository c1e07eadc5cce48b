/*
 * Holds a list of nearby users, each RowsBean read through getters. isSay alone has a setter, so a
 * row's greeting state can change in place after the row is built.
 */
package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * One page of people near a community. isSay: 0 not greeted, 1 greeted, 2 answered; gender 1
 * male, 2 female.
 */
public class PeopleNearbyBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int userId;
        private String nickName;
        private String avatar;
        private String sign;
        /**
         * distance is text, so sorting or comparing rows by it needs parsing first.
         */
        private String distance;
        private int gender;
        private int manageType;
        private int isSay;

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSign() {
            return sign;
        }

        public String getDistance() {
            return distance;
        }

        public int getGender() {
            return gender;
        }

        public int getManageType() {
            return manageType;
        }

        public int getIsSay() {
            return isSay;
        }

        /**
         * Stores the new isSay value as given; no check keeps it within 0 to 2.
         */
        public void setIsSay(int isSay) {
            this.isSay = isSay;
        }
    }
}
