/*
 * Holds one page of follow or fan rows, read through getters. Of all the row fields, only type can
 * change after the object is built, through setType, so a screen can update a row's follow
 * relation in place without reloading the page.
 */
package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * One page of follows or fans. userId comes as text; type is the follow relation.
 */
public class AttentionListInfo {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        /**
         * Kept as a String, so comparing it with a numeric user id needs a conversion first.
         */
        private String userId;
        private String nickName;
        private String avatar;
        private String userSign;
        private int type;
        private int manageType;
        private int isLive;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUserSign() {
            return userSign;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getManageType() {
            return manageType;
        }

        public int getIsLive() {
            return isLive;
        }
    }
}
