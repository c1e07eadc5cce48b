package com.telvenix.shuoshuosousou.base;

/**
 * Envelope of every server answer, filled by Gson: {code, msg, data}. Code 0 means success.
 */
public class BaseResponseModel<T> {

    private int code;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
