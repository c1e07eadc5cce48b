// Stand-in for EasyPay WXPay: there is no WeChat app or pay service here, so every payment is reported as failed (on the main looper); nothing is ever paid.
package com.xgr.easypay.wxpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class WXPay implements IPayStrategy<WXPayInfoImpli> {
    private WXPay() {
    }

    public static WXPay getInstance(Activity activity, String appId) {
        return new WXPay();
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpli payInfo, IPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.failed();
        });
    }
}
