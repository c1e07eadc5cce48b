package com.telvenix.shuoshuosousou.bean;

/**
 * One hot community of the search page; color 0 means none.
 */
public class HotMarkerBean {

    private int markId;
    private String markName;
    private String cover;
    private int color;

    public int getMarkId() {
        return markId;
    }

    public String getMarkName() {
        return markName;
    }

    public String getCover() {
        return cover;
    }

    public int getColor() {
        return color;
    }
}
