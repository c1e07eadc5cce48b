package com.telvenix.shuoshuosousou.bean;

import java.io.Serializable;

/**
 * One item of a live room's shop; count is what the viewer put in the cart. Serializable
 * because the cart goes to the order screen as the "cart" extra.
 */
public class LiveGoodsBean implements Serializable {

    private int id;
    private long menuId;
    private String menuName;
    private String cover;
    private double price;
    private int stock;
    private int count;

    public int getId() {
        return id;
    }

    public long getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getCover() {
        return cover;
    }

    public double getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
