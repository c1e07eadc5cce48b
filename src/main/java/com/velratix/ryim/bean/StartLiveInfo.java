/*
 * Getters only: until filled reflectively, allowLive is 0, which is not below zero, and pushUrl is
 * null.
 */
package com.velratix.ryim.bean;

/**
 * 开播结果：allowLive 小于0 表示不允许开播，pushUrl 为推流地址
 */
public class StartLiveInfo {
    private int allowLive;
    private String pushUrl;

    public int getAllowLive() {
        return allowLive;
    }

    public String getPushUrl() {
        return pushUrl;
    }
}
