/*
 * Replacement written for this project for zhy okhttputils 2.6.2: builds a POST whose body is a
 * string, sent as text/plain;charset=utf-8.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = RequestBody.create(MEDIA_TYPE_PLAIN, content == null ? "" : content);
        return new RequestCall(newRequestBuilder().post(body).build());
    }
}
