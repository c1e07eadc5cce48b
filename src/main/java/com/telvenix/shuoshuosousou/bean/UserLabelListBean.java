package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * Whole response of the labels a user has been given, each with its count.
 */
public class UserLabelListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String label;
        private int labelAmount;

        public String getLabel() {
            return label;
        }

        public int getLabelAmount() {
            return labelAmount;
        }
    }
}
