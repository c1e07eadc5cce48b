/*
 * MyMarkerManagerBean and DataBean hold no data of their own and only nest RowsBean. Its fields
 * are read through getters and never set by the shown code.
 */
package com.telvenix.shuoshuosousou.bean;

/**
 * One page of the communities a user manages.
 */
public class MyMarkerManagerBean {


    public static class DataBean {


        public static class RowsBean {

            private String markName;
            /**
             * merchantId is an int, unlike the text ids in MyCouponInfo and MyPublishInfo.
             */
            private int merchantId;
            private String merchantName;
            /**
             * Dates are kept as text, as received.
             */
            private String startDate;
            private String endDate;
            private int manageType;
            private int status;

            public String getMarkName() {
                return markName;
            }

            public int getMerchantId() {
                return merchantId;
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

            public int getManageType() {
                return manageType;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
