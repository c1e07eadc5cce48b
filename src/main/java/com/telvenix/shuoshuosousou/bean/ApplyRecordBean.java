package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * One page of the user's community applications. result 2 marks a refused application that
 * may be edited; color is the 1-based mood colour.
 */
public class ApplyRecordBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int id;
        private String markName;
        private String cover;
        private String createDate;
        private int color;
        private int manageType;
        private int result;

        public int getId() {
            return id;
        }

        public String getMarkName() {
            return markName;
        }

        public String getCover() {
            return cover;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getColor() {
            return color;
        }

        public int getManageType() {
            return manageType;
        }

        public int getResult() {
            return result;
        }
    }
}
