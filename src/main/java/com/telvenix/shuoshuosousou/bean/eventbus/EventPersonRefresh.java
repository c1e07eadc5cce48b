/*
 * Carries no fields, so handlers act on the event's type alone.
 */
package com.telvenix.shuoshuosousou.bean.eventbus;

/**
 * 刷新个人中心头像数据
 */
public class EventPersonRefresh {
    public EventPersonRefresh() {

    }
}
