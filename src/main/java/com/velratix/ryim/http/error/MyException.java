/*
 * Carries an error code, a display message and an optional second message as public fields that
 * handlers set and read directly, and toString prints all three.
 */
package com.velratix.ryim.http.error;

/**
 * 自定义异常对象
 */
public class MyException extends Exception {

    //异常的部分信息
    public String message;
    //对应的code码
    public int code;

    public String otherMsg;
    public MyException(String message) {
        super(message);
        this.message = message;
    }


    /**
     * Wraps a cause only, so message stays null until the caller sets it, as handleException does.
     */
    public MyException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    /**
     * Does not pass the text to super, so getMessage() returns null; read the message field
     * instead.
     */
    public MyException(String message, int code) {
        this.code = code;
        this.message = message;
    }

    public MyException(String message, String otherMsg, int code) {
        this.code = code;
        this.message = message;
        this.otherMsg = otherMsg;
    }

    @Override
    public String toString() {
        return "error { " +
                "code=" + code +
                " , message='" + message +'\'' +
                " , otherMsg='" + otherMsg +'\''+
                '}';
    }
}
