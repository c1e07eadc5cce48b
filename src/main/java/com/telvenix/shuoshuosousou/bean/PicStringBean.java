package com.telvenix.shuoshuosousou.bean;

/**
 * A picture resource with its text.
 */
public class PicStringBean {

    private int pic;
    private String name;

    public PicStringBean(int pic, String name) {
        this.pic = pic;
        this.name = name;
    }
}
