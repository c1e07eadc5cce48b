package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * The default avatars: a URL prefix and the avatar paths below it.
 */
public class DefaultHeadInfo {

    private String prefix;
    private List<RowsBean> rows;

    public String getPrefix() {
        return prefix;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
