/*
 * Wraps a status code and a list of replies, each DataBean read only through getters. Unlike
 * ParentCommentBean.DataBean, a reply is not Parcelable and has no show flag or reply count, so it
 * can't be passed as an extra the same way.
 */
package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * Whole response of the replies to one comment. from* is the replier, to* the author replied
 * to.
 */
public class SubCommentBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        /**
         * createBy is a numeric id, separate from the from and to names and avatars.
         */
        private int createBy;
        private String fromName;
        private String fromAvatar;
        private String toName;
        private String toAvatar;
        private String content;
        private int manageType;
        /**
         * commentDate and updateTime are text dates as received.
         */
        private String commentDate;
        private String updateTime;

        public int getId() {
            return id;
        }

        public int getCreateBy() {
            return createBy;
        }

        public String getFromName() {
            return fromName;
        }

        public String getFromAvatar() {
            return fromAvatar;
        }

        public String getToName() {
            return toName;
        }

        public String getToAvatar() {
            return toAvatar;
        }

        public String getContent() {
            return content;
        }

        public int getManageType() {
            return manageType;
        }

        public String getCommentDate() {
            return commentDate;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
