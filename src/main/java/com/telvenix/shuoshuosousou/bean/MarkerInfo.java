package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * Details of a coordinate: its phone, the number of voice works, whether the user is its super
 * user, and two id lists (o and v).
 */
public class MarkerInfo {

    private String phone;
    private int count;
    private int isSuper;
    private List<Integer> o;
    private List<Integer> v;

    public String getPhone() {
        return phone;
    }

    public int getCount() {
        return count;
    }

    public int getIsSuper() {
        return isSuper;
    }

    public List<Integer> getO() {
        return o;
    }

    public List<Integer> getV() {
        return v;
    }
}
