// Stand-in for EasyPay WXPayInfoImpli: the signed WeChat Pay request fields from the server.
package com.xgr.easypay.wxpay;

import com.xgr.easypay.base.IPayInfo;

/**
 * The setters only store these fields, and nothing in this stub reads them, since WXPay.pay here
 * fails without looking at the order; EasyPay's own WXPay copies them into the WeChat SDK's pay
 * request.
 */
public class WXPayInfoImpli implements IPayInfo {
    private String timestamp;
    private String sign;
    private String prepayId;
    private String partnerid;
    private String appid;
    private String nonceStr;
    private String packageValue;

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }
}
