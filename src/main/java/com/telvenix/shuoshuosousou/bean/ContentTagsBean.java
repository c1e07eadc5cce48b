/*
 * Holds the tag list; each DataBean can be written to a Parcel and rebuilt from one, so a tag can
 * be passed between screens.
 */
package com.telvenix.shuoshuosousou.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Whole response of the content tag list.
 */
public class ContentTagsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One tag. Parcelable because the label screen returns it as the "data" extra; color is a
     * colour string such as "#FF9900".
     */
    public static class DataBean implements Parcelable {

        private int tagId;
        private String title;
        private String color;

        /**
         * The public no-arg constructor lets a tag be built empty and then filled through setters;
         * color has no setter, so it stays null on a tag built this way.
         */
        public DataBean() {
        }

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getColor() {
            return color;
        }

        /**
         * Reads the fields in the order writeToParcel writes them, an int and then two strings;
         * changing one order without the other mixes up title and color.
         */
        protected DataBean(Parcel in) {
            tagId = in.readInt();
            title = in.readString();
            color = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tagId);
            dest.writeString(title);
            dest.writeString(color);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the Parcel.
            return 0;
        }

        /**
         * Parcel uses this to rebuild tags, either one at a time or as an array.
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
