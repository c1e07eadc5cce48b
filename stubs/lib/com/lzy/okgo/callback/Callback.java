// Stand-in for OkGo 3 Callback (com.lzy.okgo.callback): what a request reports, on the main looper, and how its body is converted.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    /** Main thread, before the request is sent. */
    void onStart(Request<T, ? extends Request> request);

    /** Main thread, with the converted body. */
    void onSuccess(Response<T> response);

    /** Main thread, when the request failed, the status was 404 or 5xx, or the conversion threw. */
    void onError(Response<T> response);

    /** Main thread, after onSuccess or onError. */
    void onFinish();

    /** Background thread: turns the raw response into the body. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
