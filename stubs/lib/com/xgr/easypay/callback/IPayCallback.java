// Stand-in for EasyPay IPayCallback: the outcome of a payment.
package com.xgr.easypay.callback;

public interface IPayCallback {
    void success();

    void failed();

    void cancel();
}
