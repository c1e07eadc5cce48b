/*
 * Data holders for a page of coupons: MyCouponInfo wraps a list of RowsBean, and each RowsBean can
 * travel between screens as a Parcel. The Parcel constructor and writeToParcel must keep the same
 * field order and types, nine values in all, because a Parcel carries no field names.
 */
package com.telvenix.shuoshuosousou.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * One page of the user's coupons.
 */
public class MyCouponInfo {

    /**
     * Nothing in this class assigns rows, so it stays null until something outside the class fills
     * it.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Parcelable because the coupon picker returns it as the "coupon" extra. type "1" is money
     * off (couponValue off above fullValue), "2" a discount (discountValue); scenes 1 is for
     * followers.
     */
    public static class RowsBean implements Parcelable {

        /**
         * id and type are text while scenes is an int, so type is compared as a string such as "1"
         * but scenes numerically, as in scenes == 1.
         */
        private String id;
        private String type;
        private int scenes;
        /**
         * All three amounts are text, so any arithmetic on them needs them parsed first.
         */
        private String fullValue;
        private String couponValue;
        private String discountValue;
        private String merchantName;
        private String startDate;
        private String endDate;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public int getScenes() {
            return scenes;
        }

        public String getFullValue() {
            return fullValue;
        }

        public String getCouponValue() {
            return couponValue;
        }

        public String getDiscountValue() {
            return discountValue;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        /**
         * The only constructor. It reads in exactly the order writeToParcel writes: string,
         * string, int, then six strings. Reordering either side shifts every later value.
         */
        protected RowsBean(Parcel in) {
            id = in.readString();
            type = in.readString();
            scenes = in.readInt();
            fullValue = in.readString();
            couponValue = in.readString();
            discountValue = in.readString();
            merchantName = in.readString();
            startDate = in.readString();
            endDate = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(type);
            dest.writeInt(scenes);
            dest.writeString(fullValue);
            dest.writeString(couponValue);
            dest.writeString(discountValue);
            dest.writeString(merchantName);
            dest.writeString(startDate);
            dest.writeString(endDate);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Lets the platform rebuild a RowsBean from a Parcel and create typed arrays of them when
         * a list or array is unparceled.
         */
        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel in) {
                return new RowsBean(in);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };
    }
}
