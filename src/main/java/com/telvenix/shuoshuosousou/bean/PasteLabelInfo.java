package com.telvenix.shuoshuosousou.bean;

/**
 * One label a listener can stick on a voice work.
 */
public class PasteLabelInfo {

    private int id;
    private String dictValue;

    public int getId() {
        return id;
    }

    public String getDictValue() {
        return dictValue;
    }
}
