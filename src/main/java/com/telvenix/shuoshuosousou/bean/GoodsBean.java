package com.telvenix.shuoshuosousou.bean;

/**
 * One menu item offered for a live room's shop. select is kept on the client only.
 */
public class GoodsBean {

    private int id;
    private String menuName;
    private String price;
    private String cover;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getPrice() {
        return price;
    }

    public String getCover() {
        return cover;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
