// Stand-in for OkGo 3 Request (com.lzy.okgo.request.base): url, tag, headers and params of a call, run on okhttp with callbacks on the main looper.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;

public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    /**
     * This stays empty until params are set on the request, because the common params registered
     * on OkGo are never read here; OkGo's own Request constructor adds them.
     */
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, float value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, char value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    /** The okhttp request for this call: method, url and body; the headers are given. */
    protected abstract okhttp3.Request generateRequest(Headers headers) throws Exception;

    private Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        HttpHeaders common = OkGo.getInstance().getCommonHeaders();
        if (common != null) {
            for (Map.Entry<String, String> e : common.headersMap.entrySet()) builder.set(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) builder.set(e.getKey(), e.getValue());
        return builder.build();
    }

    /**
     * Runs the call asynchronously. onStart, then onSuccess or onError, then onFinish are called on
     * the main looper. A status of 404 or 5xx counts as an error; a cancelled call reports nothing.
     */
    @SuppressWarnings("unchecked")
    public void execute(final Callback<?> typedCallback) {
        // callers also chain OkGo.get(url) without a type witness, where T is Object
        final Callback<T> callback = (Callback<T>) typedCallback;
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            callback.onStart(this);
            Call call;
            try {
                call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest(buildHeaders()));
            } catch (Throwable t) {
                callback.onError(Response.error(null, null, t));
                callback.onFinish();
                return;
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failure reaches onError at once, while OkGo first retries a call that
                    // failed with SocketTimeoutException, up to its retry count (three by
                    // default).
                    if (call.isCanceled()) return;
                    deliver(main, callback, Response.error(call, null, e));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    int code = response.code();
                    if (code == 404 || code >= 500) {
                        response.close();
                        deliver(main, callback, Response.error(call, response, new IOException("HTTP " + code + " " + response.message())));
                        return;
                    }
                    try {
                        T body = callback.convertResponse(response);
                        deliver(main, callback, Response.success(body, call, response));
                    } catch (Throwable t) {
                        response.close();
                        deliver(main, callback, Response.error(call, response, t));
                    }
                }
            });
        });
    }

    private void deliver(Handler main, final Callback<T> callback, final Response<T> response) {
        main.post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
