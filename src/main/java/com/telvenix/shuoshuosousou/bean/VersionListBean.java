package com.telvenix.shuoshuosousou.bean;

/**
 * Whole response of the latest version: its notes and download path.
 */
public class VersionListBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String versionImp;
        private String versionPath;

        public String getVersionImp() {
            return versionImp;
        }

        public String getVersionPath() {
            return versionPath;
        }
    }
}
