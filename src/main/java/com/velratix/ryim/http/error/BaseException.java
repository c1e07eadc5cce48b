/*
 * Converts any Throwable from a network call into a MyException that holds a numeric code and a
 * Chinese message for the user. handleException tests the throwable's type in a fixed order. HTTP
 * errors keep their status code. A ServerException passes its own code and message through. Parse,
 * connection, SSL, timeout, unknown-host and null/EOF failures get constants from ERROR. Anything
 * else becomes UNKNOWN with the throwable's own message, and every branch wraps the original
 * throwable as the cause.
 */
package com.velratix.ryim.http.error;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseException {

    public static MyException handleException(Throwable e) {
        MyException error;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The HTTP status becomes the code directly, and real statuses stay below the
            // 1000-range ERROR constants; for example a 404 gives code 404 and the invalid-address
            // text.
            error = new MyException(e, httpException.code());
            String msg;
            switch (httpException.code()) {
                case 400:
                    msg = "请求无效，请稍后再试";
                    break;
                case 401:
                    msg = "请求错误，请稍后再试";
                    break;
                case 403:
                    msg = "服务器拒绝请求，请稍后再试";
                    break;
                case 404:
                    msg = "请求地址无效，请稍后再试";
                    break;
                case 408:
                    msg = "请求超时，请稍后再试";
                    break;
                case 500:
                    msg = "服务器内部错误，请稍后再试";
                    break;
                case 503:
                    msg = "服务不可用，请稍后再试";
                    break;
                case 504:
                    msg = "网络连接异常，请检查网络";
                    break;
                default:
                    // Any other status gets a general network error text.
                    msg = "网络错误，请稍后再试";
                    break;
            }
            error.message = msg;
            return error;
        } else if (e instanceof ServerException) {
            // Copies the server's code and message unchanged, so no text is substituted in this
            // branch.
            ServerException resultException = (ServerException) e;
            error = new MyException(resultException, resultException.code);
            error.message = resultException.message;
            return error;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Gson, org.json and android.net parse failures all share PARSE_ERROR (1001).
            error = new MyException(e, ERROR.PARSE_ERROR);
            error.message = "解析错误";
            return error;
        } else if (e instanceof ConnectException) {
            error = new MyException(e, ERROR.NETWORD_ERROR);
            error.message = "连接失败";
            return error;
        } else if (e instanceof SSLHandshakeException) {
            error = new MyException(e, ERROR.SSL_ERROR);
            error.message = "证书验证失败";
            return error;
        } else if (e instanceof SocketTimeoutException) {
            error = new MyException(e, ERROR.TIMEOUT_ERROR);
            error.message = "请求超时，请稍后再试";
            return error;
        } else if (e instanceof UnknownHostException) {
            // Shares NETWORD_ERROR (1002) with ConnectException, so only the message tells the two
            // cases apart.
            error = new MyException(e, ERROR.NETWORD_ERROR);
            error.message = "网络中断，请检查网络状态";
            return error;
        } else if ((e instanceof NullPointerException)
                || (e instanceof EOFException)) {
            // A NullPointerException or EOFException is treated as missing or empty data and gets
            // PARSE_EmptyERROR (1007).
            error = new MyException(e, ERROR.PARSE_EmptyERROR);
            error.message = "获取数据失败，请稍后再试";
            return error;

        } else {
            error = new MyException(e, ERROR.UNKNOWN);
            // getMessage() can return null, so in this branch the message field may be null.
            error.message = e.getMessage();
            return error;
        }
    }

    private static JSONObject jsonObject_error;

    /**
     * Numeric codes for failures that carry no HTTP status; callers compare MyException.code
     * against these values.
     */
    public class ERROR {
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORD_ERROR = 1002;
        public static final int SSL_ERROR = 1005;
        public static final int TIMEOUT_ERROR = 1006;
        public static final int PARSE_EmptyERROR = 1007;
    }

    /**
     * Keeps code and message in its own fields and does not pass the text to RuntimeException, so
     * getMessage() on it returns null; handleException reads the fields instead.
     */
    public class ServerException extends RuntimeException {
        public int code;
        public String message;

        public ServerException(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

}
