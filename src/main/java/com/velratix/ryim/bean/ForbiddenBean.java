/*
 * Pairs a label with an integer value, and the constructor sets both.
 */
package com.velratix.ryim.bean;

/**
 * 功能描述：禁言时间配置<br>
 */
public class ForbiddenBean {

    public String name;
    public int value;

    public ForbiddenBean(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
