/*
 * Wraps one page of budget records as a code plus data, where data holds the rows; each row gives
 * a creation time, a numeric type and an amount, all read-only.
 */
package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * Whole response of one page of budget (income and expense) records.
 */
public class BudgetBean {

    /**
     * The response status code, returned as is; nothing in this class checks it.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private String createTime;
            /**
             * type is an int, while the amount beside it stays text and needs parsing for sums.
             */
            private int type;
            private String paidAmount;

            public String getCreateTime() {
                return createTime;
            }

            public int getType() {
                return type;
            }

            public String getPaidAmount() {
                return paidAmount;
            }
        }
    }
}
