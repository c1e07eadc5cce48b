package com.telvenix.shuoshuosousou.bean;

/**
 * One row of the advertising-value record: amount, source name and time.
 */
public class AdvValueBean {

    private String price;
    private String name;
    private String createTime;

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }
}
