/*
 * Carries no data, so receiving an instance of this type is the whole signal.
 */
package com.telvenix.shuoshuosousou.bean.eventbus;

/**
 * 删除购物车事件
 */

public class EventDeleteShopping {
    public EventDeleteShopping() {
    }
}
