package com.telvenix.shuoshuosousou.bean;

/**
 * One mood tag of a community. color is 1-based; isClick 0 means the user has not tagged it.
 */
public class EmotionTagBean {

    private int color;
    private int colorId;
    private int isClick;

    public int getColor() {
        return color;
    }

    public int getColorId() {
        return colorId;
    }

    public int getIsClick() {
        return isClick;
    }
}
