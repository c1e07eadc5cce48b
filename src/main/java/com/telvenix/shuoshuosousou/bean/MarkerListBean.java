/*
 * Holds the list of markers the user may publish at; each DataBean carries an id and a name and
 * can be written to a Parcel and rebuilt from one.
 */
package com.telvenix.shuoshuosousou.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Whole response of the markers the user may publish at.
 */
public class MarkerListBean {

    /**
     * Typed as ArrayList, the list type that Intent and Bundle accept for a list of Parcelable
     * objects.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * Parcelable because the list goes to the publish screens as the "markerList" extra.
     */
    public static class DataBean implements Parcelable {

        private int id;
        private String name;

        /**
         * The no-arg constructor and the setters let code build a marker entry that did not come
         * from a response.
         */
        public DataBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Reads id first and then name, the order writeToParcel writes them; the two methods must
         * change together.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel uses this to rebuild markers, either one at a time or as an array.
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
