package com.telvenix.shuoshuosousou.bean;

/**
 * One entry of a community's "more" grid: label and icon.
 */
public class MoreBean {

    private String name;
    private int res;

    public MoreBean(String name, int res) {
        this.name = name;
        this.res = res;
    }

    public String getName() {
        return name;
    }

    public int getRes() {
        return res;
    }
}
