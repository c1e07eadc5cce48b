/*
 * Wraps one page of orders: total counts every matching row, while rows holds only the current
 * page, so comparing the number loaded so far with total tells whether more pages remain. Every
 * row field is read-only.
 */
package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * One page of a fan's orders at the user's merchant; total is the number of all rows.
 */
public class FansOrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Counts across all pages; for example, 45 orders loaded 20 at a time give total 45, with
         * each page's rows holding at most 20.
         */
        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private int id;
            private String merchantName;
            /**
             * realPrice is a double, unlike the text amounts in most of these beans, so printing
             * it directly can show binary rounding such as 12.300000000000001 unless it is rounded
             * for display.
             */
            private double realPrice;
            private int payStatus;
            private String receiptName;
            private String receiptTel;
            private String receiptAddress;
            private String createTime;
            /**
             * peopleCount is an int that reads 0 when absent, while tableNumber is text and reads
             * null.
             */
            private int peopleCount;
            private String tableNumber;

            public int getId() {
                return id;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public double getRealPrice() {
                return realPrice;
            }

            public int getPayStatus() {
                return payStatus;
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

            public String getCreateTime() {
                return createTime;
            }

            public int getPeopleCount() {
                return peopleCount;
            }

            public String getTableNumber() {
                return tableNumber;
            }
        }
    }
}
