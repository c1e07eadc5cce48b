/*
 * Maps only the data object of the anchor answer; the code and msg it carries have no fields here
 * and are dropped. DataBean exposes the anchor's id, nickname, avatar, fan count and follow state.
 */
package com.telvenix.shuoshuosousou.bean;

/**
 * Whole response (code/msg/data) of the live room's anchor info.
 */
public class AnchorInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int userId;
        private String nickName;
        private String avatar;
        private int fansCount;
        /**
         * Kept as the int the server sends; no meaning for its values is defined here.
         */
        private int isFollow;

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getIsFollow() {
            return isFollow;
        }
    }
}
