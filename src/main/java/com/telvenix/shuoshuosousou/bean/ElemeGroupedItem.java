package com.telvenix.shuoshuosousou.bean;

import com.kunminx.linkage.bean.BaseGroupedItem;

/**
 * One row of a merchant's menu as the linked lists show it (a Gson target): either a column
 * header or a dish in info. title and group (the column name) come from BaseGroupedItem.ItemInfo.
 * orderNum is how many the user has put in the cart and is kept on the client only.
 */
public class ElemeGroupedItem extends BaseGroupedItem<ElemeGroupedItem.ItemInfo> {

    public ElemeGroupedItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public static class ItemInfo extends BaseGroupedItem.ItemInfo {

        private int id;
        private int columnId;
        private String content;
        private String imgUrl;
        private String cost;
        private double price;
        private int stock;
        private int monthSales;
        private int isNew;
        private int status;
        private int orderNum;

        public ItemInfo(String title, String group) {
            super(title, group);
        }

        public int getId() {
            return id;
        }

        public int getColumnId() {
            return columnId;
        }

        public void setColumnId(int columnId) {
            this.columnId = columnId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getCost() {
            return cost;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public int getMonthSales() {
            return monthSales;
        }

        public int getIsNew() {
            return isNew;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }
    }
}
