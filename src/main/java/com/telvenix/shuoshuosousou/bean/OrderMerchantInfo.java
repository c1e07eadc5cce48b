/*
 * Holds a merchant's summary numbers and a list of order rows, all read through getters, with
 * nothing assigned in this class. Money here is a double, both orderPrice and each row's
 * realPrice, whereas the other order classes keep prices as text.
 */
package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * One page of orders with the merchant's totals (dishes, orders, turnover). payStatus 0 is
 * unpaid.
 */
public class OrderMerchantInfo {

    private int menuCount;
    private int orderCount;
    /**
     * A double can't represent most decimal fractions exactly, so display needs formatting, e.g.
     * to two places, to avoid values like 0.30000000000000004.
     */
    private double orderPrice;
    private List<RowsBean> rows;

    public int getMenuCount() {
        return menuCount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int id;
        private String merchantName;
        /**
         * menuNames is one string for the whole order, not a list.
         */
        private String menuNames;
        private int totalCount;
        private double realPrice;
        private int payStatus;
        private String createTime;
        private String receiptName;
        private String receiptTel;
        private String receiptAddress;
        /**
         * peopleCount and tableNumber are kept as text.
         */
        private String peopleCount;
        private String tableNumber;

        public int getId() {
            return id;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getMenuNames() {
            return menuNames;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public double getRealPrice() {
            return realPrice;
        }

        public int getPayStatus() {
            return payStatus;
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

        public String getPeopleCount() {
            return peopleCount;
        }

        public String getTableNumber() {
            return tableNumber;
        }
    }
}
