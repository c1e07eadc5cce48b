package com.telvenix.shuoshuosousou.bean;

/**
 * Details of a live room: its pull addresses, merchant and whether it shows a menu.
 */
public class LiveDetailsBean {

    private int liveId;
    private int merchantId;
    private int isMenu;
    private String pullUrlM3u8;
    private String pullUrlRtmp;

    public int getLiveId() {
        return liveId;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public int getIsMenu() {
        return isMenu;
    }

    public String getPullUrlM3u8() {
        return pullUrlM3u8;
    }

    public String getPullUrlRtmp() {
        return pullUrlRtmp;
    }
}
