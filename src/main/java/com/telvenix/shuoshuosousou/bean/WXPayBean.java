/*
 * Holds the WeChat prepay response. Its data part carries the app id, partner id, prepay id,
 * nonce, timestamp, package and signature that a pay request is built from.
 */
package com.telvenix.shuoshuosousou.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Whole response of a WeChat prepay order.
 */
public class WXPayBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String appid;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String sign;
        /**
         * package is a Java keyword, so this annotation maps the JSON key "package" to packageX.
         * Without it the field would stay null.
         */
        @SerializedName("package")
        private String packageX;

        public String getAppid() {
            return appid;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }

        public String getPackageX() {
            return packageX;
        }
    }
}
