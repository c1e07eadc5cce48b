/*
 * Maps one order into three parts, all read only through getters: DetailBean for totals and
 * receiver, a list of ItemsBean, and an optional CouponBean. Prices are strings in DetailBean and
 * ItemsBean, while counts and the coupon's values are ints, so code that mixes them must parse the
 * strings first.
 */
package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * One order: its head (detail), its items and the coupon used (null when none). Prices come
 * as numeric text.
 */
public class OrderDetailsInfo {

    private DetailBean detail;
    /**
     * items is never assigned in this class either, so it may be null too.
     */
    private List<ItemsBean> items;
    private CouponBean coupon;

    public DetailBean getDetail() {
        return detail;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public static class DetailBean {

        private String merchantName;
        /**
         * boxPrice, sendPrice, totalPrice and realPrice are separate text amounts. This class does
         * no sum or check between them.
         */
        private String boxPrice;
        private String sendPrice;
        private String totalPrice;
        private String realPrice;
        private String remark;
        private String createTime;
        private String receiptName;
        private String receiptTel;
        private String receiptAddress;
        /**
         * totalCount is the one numeric field of the head.
         */
        private int totalCount;

        public String getMerchantName() {
            return merchantName;
        }

        public String getBoxPrice() {
            return boxPrice;
        }

        public String getSendPrice() {
            return sendPrice;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getReceiptName() {
            return receiptName;
        }

        public String getReceiptTel() {
            return receiptTel;
        }

        public String getReceiptAddress() {
            return receiptAddress;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }

    public static class ItemsBean {

        private String menuName;
        private String menuCover;
        /**
         * count is an int but price is text.
         */
        private int count;
        private String price;

        public String getMenuName() {
            return menuName;
        }

        public String getMenuCover() {
            return menuCover;
        }

        public int getCount() {
            return count;
        }

        public String getPrice() {
            return price;
        }
    }

    /**
     * type 1: couponValue off above fullValue; type 2: discountValue.
     */
    public static class CouponBean {

        /**
         * Unlike MyCouponInfo.RowsBean, type and the amounts here are ints. So type is tested with
         * == 1 rather than equals("1"), and no parsing is needed.
         */
        private int type;
        private int fullValue;
        private int couponValue;
        private int discountValue;

        public int getType() {
            return type;
        }

        public int getFullValue() {
            return fullValue;
        }

        public int getCouponValue() {
            return couponValue;
        }

        public int getDiscountValue() {
            return discountValue;
        }
    }
}
