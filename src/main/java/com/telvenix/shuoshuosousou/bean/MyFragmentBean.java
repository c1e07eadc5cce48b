package com.telvenix.shuoshuosousou.bean;

/**
 * One entry of a "mine" menu: icon resource and title.
 */
public class MyFragmentBean {

    private int icon;
    private String title;

    public MyFragmentBean(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
