/*
 * Holds one page of coupon rows, each with its kind, scene, value fields, merchant name, a count
 * and a validity window; all are read-only, so each object holds the response as it was received.
 */
package com.telvenix.shuoshuosousou.bean;

import java.util.ArrayList;

/**
 * One page of a merchant's coupons. scenes 1 is for followers; type 1 is money off, else a
 * discount range.
 */
public class CouponListInfo {

    private ArrayList<RowsBean> rows;

    public ArrayList<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int type;
        private int scenes;
        /**
         * Every value and discount field is a String, so sums, comparisons or formatting need
         * parsing first, and an absent field is null rather than zero.
         */
        private String fullValue;
        private String couponValue;
        private String discountValue;
        private String discountAverage;
        private String discountMin;
        private String discountMax;
        private String merchantName;
        /**
         * surplus is a plain int, so a missing field reads as 0.
         */
        private int surplus;
        /**
         * startDate and endDate are kept as text and are never parsed here.
         */
        private String startDate;
        private String endDate;

        public int getType() {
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

        public String getDiscountAverage() {
            return discountAverage;
        }

        public String getDiscountMin() {
            return discountMin;
        }

        public String getDiscountMax() {
            return discountMax;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public int getSurplus() {
            return surplus;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
