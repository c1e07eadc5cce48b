package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * One mood of the mood-management screen with its per-day details. height (the bar height
 * the screen works out) and open are kept on the client only.
 */
public class EmotionManageBean {

    private List<DetailListBean> detailList;
    private int height;
    private boolean open;

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public static class DetailListBean {

        private int count;

        public int getCount() {
            return count;
        }
    }
}
