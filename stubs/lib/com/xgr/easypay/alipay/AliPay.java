// Stand-in for EasyPay AliPay: there is no Alipay app or service here, so every payment is reported as failed (on the main looper); nothing is ever paid.
package com.xgr.easypay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class AliPay implements IPayStrategy<AlipayInfoImpli> {
    @Override
    public void pay(Activity activity, AlipayInfoImpli payInfo, IPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.failed();
        });
    }
}
