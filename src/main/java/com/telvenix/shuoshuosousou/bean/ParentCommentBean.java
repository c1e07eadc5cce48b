/*
 * Wraps a status code and a list of comments; each DataBean can be parceled to another screen. The
 * Parcel constructor and writeToParcel handle ten values in one order, and show is part of that
 * order, so its client-side state travels along with the comment.
 */
package com.telvenix.shuoshuosousou.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Whole response of one page of top-level comments.
 */
public class ParentCommentBean {

    /**
     * code is carried as received; this class does not interpret it.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One comment. Parcelable because the reply screen receives it as the "data" extra. toName
     * and toAvatar are its author's; show (whether its replies are open) is kept on the client.
     */
    public static class DataBean implements Parcelable {

        private int id;
        private int createBy;
        private String toName;
        private String toAvatar;
        private String content;
        /**
         * subCount is the only count of replies carried; the replies themselves are not part of
         * this object.
         */
        private int subCount;
        private int manageType;
        private String commentDate;
        private String updateTime;
        private boolean show;

        public int getId() {
            return id;
        }

        public int getCreateBy() {
            return createBy;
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

        public int getSubCount() {
            return subCount;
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

        public boolean isShow() {
            return show;
        }

        /**
         * show is the only field with a setter, so it is the one field that changes after the
         * comment is built.
         */
        public void setShow(boolean show) {
            this.show = show;
        }

        /**
         * Reads in the same order writeToParcel writes: two ints, three strings, two ints, two
         * strings, then one byte for show.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            createBy = in.readInt();
            toName = in.readString();
            toAvatar = in.readString();
            content = in.readString();
            subCount = in.readInt();
            manageType = in.readInt();
            commentDate = in.readString();
            updateTime = in.readString();
            // Any nonzero byte counts as true, matching the 1 or 0 written for show.
            show = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(createBy);
            dest.writeString(toName);
            dest.writeString(toAvatar);
            dest.writeString(content);
            dest.writeInt(subCount);
            dest.writeInt(manageType);
            dest.writeString(commentDate);
            dest.writeString(updateTime);
            dest.writeByte((byte) (show ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // 0 means there are no file descriptors in the parcel.
            return 0;
        }

        /**
         * Used by the platform to rebuild comments, singly or as arrays, from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
