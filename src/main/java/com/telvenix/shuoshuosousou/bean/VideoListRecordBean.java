/*
 * One page of the user's own videos, holding only the rows. Each row has the same video, author,
 * count and flag fields as a VideoListBean row, but it carries an address instead of the community
 * name, colour and manager flag. As there, only the three counts and the two flags have setters,
 * so a row can be updated in place after an action.
 */
package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * One page of the user's recorded short videos.
 */
public class VideoListRecordBean {

    /**
     * The list is left null, not empty, when the response has no rows, so iterating over it needs
     * a null check first.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int id;
        private int markerId;
        private String address;
        private String url;
        private String title;
        private String cover;
        private String avatar;
        private String nickName;
        private int createBy;
        private int fabulousCount;
        private int commentCount;
        private int shareCount;
        private int isFabulous;
        private int isFollow;

        public int getId() {
            return id;
        }

        public int getMarkerId() {
            return markerId;
        }

        public String getAddress() {
            return address;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public int getCreateBy() {
            return createBy;
        }

        public int getFabulousCount() {
            return fabulousCount;
        }

        /**
         * Setters store the given total unchanged, with no lower bound, so a decrement below zero
         * is kept as is.
         */
        public void setFabulousCount(int fabulousCount) {
            this.fabulousCount = fabulousCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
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
    }
}
