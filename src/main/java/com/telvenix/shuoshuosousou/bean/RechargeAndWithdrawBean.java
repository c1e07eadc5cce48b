/*
 * Wraps a status code and a DataBean whose rows list holds the cash records; every level is read
 * through getters only.
 */
package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * Whole response of one page of cash records (type 0 top-up, 1 withdrawal, 2 to 4 payments).
 */
public class RechargeAndWithdrawBean {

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
             * type is an int, so its 0 to 4 values are compared numerically.
             */
            private int type;
            /**
             * amount is text, so parse it before summing.
             */
            private String amount;

            public String getCreateTime() {
                return createTime;
            }

            public int getType() {
                return type;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
