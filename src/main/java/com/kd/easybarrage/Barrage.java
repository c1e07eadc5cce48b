/*
 * Holds one barrage item: its text, text color, border flag and background. The shorter
 * constructors all pass into the four-argument one, filling in the black color resource, no border
 * and a background of -1.
 */
package com.kd.easybarrage;

/**
 * 弹幕实体类
 */
public class Barrage {
    /**
     * 弹幕内容
     */
    private String content;

    /**
     * 弹幕颜色,默认黑色
     */
    private int color_2;
    /**
     * 是否显示边框
     */
    private boolean showBorder = false;
    /**
     * 弹幕背景
     */
    private int backGroundColor;

    public Barrage(String content) {
        // Text only: black color resource, no border, background -1.
        this(content, R.color.black, false, -1);
    }

    public Barrage(String content, int colorResID) {
        this(content, colorResID, false, -1);
    }

    public Barrage(String content, boolean showBorder) {
        this(content, R.color.black, showBorder, -1);
    }

    public Barrage(String content, int colorResID, int backGroundColor) {
        this(content, colorResID, false, backGroundColor);
    }

    /**
     * The only constructor that sets the fields. The color argument is stored as given, so it
     * stays whatever the caller passed (a resource id by the parameter's name) until setColor
     * replaces it.
     */
    public Barrage(String content, int colorResID, boolean showBorder, int backGroundColor) {
        this.content = content;
        this.color_2 = colorResID;
        this.showBorder = showBorder;
        this.backGroundColor = backGroundColor;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getColor() {
        return color_2;
    }

    public void setColor(int color) {
        this.color_2 = color;
    }

    public int getBackGroundColor() {
        return backGroundColor;
    }

    public void setBackGroundColor(int backGroundColor) {
        this.backGroundColor = backGroundColor;
    }


}
