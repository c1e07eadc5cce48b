// Stand-in for OkGo 3 BodyRequest (com.lzy.okgo.request.base): a request with a form or multipart body.
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    protected boolean isMultipart = false;

    public BodyRequest(String url) {
        super(url);
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return self();
    }

    public R params(String key, File file) {
        params.put(key, file);
        return self();
    }

    public R addFileParams(String key, List<File> files) {
        params.putFileParams(key, files);
        return self();
    }

    /** Form body (x-www-form-urlencoded), or multipart/form-data when asked for or when files were added. */
    protected RequestBody generateRequestBody() {
        if (!isMultipart && params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) form.add(e.getKey(), value);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) multipart.addFormDataPart(e.getKey(), value);
        }
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
            for (File file : e.getValue()) {
                String type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
                if (type == null) type = "application/octet-stream";
                multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(file, MediaType.parse(type)));
            }
        }
        return multipart.build();
    }
}
