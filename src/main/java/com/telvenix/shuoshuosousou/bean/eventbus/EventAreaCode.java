package com.telvenix.shuoshuosousou.bean.eventbus;

/**
 * EventBus event: the area code the user picked, with its country name.
 */
public class EventAreaCode {

    private int code;
    private String name;

    public EventAreaCode(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
