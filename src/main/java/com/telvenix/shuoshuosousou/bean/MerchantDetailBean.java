package com.telvenix.shuoshuosousou.bean;

/**
 * Whole response of a merchant's details; only the tableware price is read.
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

        public double getTablewarePrice() {
            return tablewarePrice;
        }
    }
}
