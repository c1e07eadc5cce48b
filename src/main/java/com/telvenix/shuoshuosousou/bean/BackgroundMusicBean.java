/*
 * Holds the background track list, each entry a display name and a url, all read-only.
 */
package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * Whole response of the background music list.
 */
public class BackgroundMusicBean {

    /**
     * Stays null unless the response filled it, so callers should check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String musicName;
        private String url;

        public String getMusicName() {
            return musicName;
        }

        public String getUrl() {
            return url;
        }
    }
}
