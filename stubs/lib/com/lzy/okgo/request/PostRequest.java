// Stand-in for OkGo 3 PostRequest (com.lzy.okgo.request): a POST with a form or multipart body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

import okhttp3.Headers;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(Headers headers) {
        return new okhttp3.Request.Builder().url(url).headers(headers).tag(tag).post(generateRequestBody()).build();
    }
}
