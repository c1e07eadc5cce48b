/*
 * Holds one page of the user's communities, with each row's management role, merchant link and
 * validity window. Every field from the response is read-only; open is the one value a screen may
 * change.
 */
package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * One page of the user's communities. Dates are "yyyy-MM-dd..." text; open is kept on the
 * client only.
 */
public class MyCommunityBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int id;
        private String name;
        private String cover;
        private int color;
        private int merchantId;
        /**
         * merchant is a separate String beside the int merchantId; neither is checked against the
         * other.
         */
        private String merchant;
        private int userManageType;
        private int isManager;
        private int result;
        /**
         * Dates stay text; the leading yyyy-MM-dd part is ten characters long, so substring(0, 10)
         * gives just the day, and it throws on anything shorter.
         */
        private String startDate;
        private String endDate;
        /**
         * open starts false on each row and is not filled from the response, so reloading the page
         * resets every row to false.
         */
        private boolean open;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public int getColor() {
            return color;
        }

        public int getMerchantId() {
            return merchantId;
        }

        public String getMerchant() {
            return merchant;
        }

        public int getUserManageType() {
            return userManageType;
        }

        public int getIsManager() {
            return isManager;
        }

        public int getResult() {
            return result;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }
}
