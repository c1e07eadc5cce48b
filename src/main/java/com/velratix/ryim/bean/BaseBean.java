/*
 * Generic response wrapper with a status code, a message and a typed payload.
 */
package com.velratix.ryim.bean;

import java.io.Serializable;

/**
 * 功能描述：返回数据的网络封装bean
 */
public class BaseBean<T> implements Serializable {

    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        // Prints only code and msg; data is left out.
        return "BaseBean{" +
                "code=" + code +
                ", msg='" + msg + '\'';
    }
}
