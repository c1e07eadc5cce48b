package com.telvenix.shuoshuosousou.bean;

/**
 * One line of an order being submitted (sent as JSON): the menu item and how many.
 */
public class OrderItem {

    private long menuId;
    private int count;

    public OrderItem(long menuId, int count) {
        this.menuId = menuId;
        this.count = count;
    }
}
