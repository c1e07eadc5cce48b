// Stand-in for EasyPay IPayInfo: the order data of one payment way.
package com.xgr.easypay.base;

public interface IPayInfo {
}
