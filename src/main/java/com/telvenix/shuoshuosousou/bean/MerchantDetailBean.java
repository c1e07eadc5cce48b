package com.telvenix.shuoshuosousou.bean;

/**
 * Whole response of a merchant's details; only the tableware price and the store's name are read.
 */
public class MerchantDetailBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private double tablewarePrice;
        private String merchantName;

        public double getTablewarePrice() {
            return tablewarePrice;
        }

        public String getMerchantName() {
            return merchantName;
        }
    }
}
