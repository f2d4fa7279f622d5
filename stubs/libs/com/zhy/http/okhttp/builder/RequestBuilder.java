package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in for okhttputils' request builders (PostFormBuilder, GetBuilder): the URL and the params,
 * set in any order, then {@code build()} builds the request.
 */
public class RequestBuilder {
    private final boolean post;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String url;

    public RequestBuilder(boolean post) {
        this.post = post;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public RequestBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** Builds the okhttp request; a malformed URL throws IllegalArgumentException here. */
    public RequestCall build() {
        Request.Builder builder = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl httpUrl = HttpUrl.get(url);
            HttpUrl.Builder query = httpUrl.newBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                query.addQueryParameter(p.getKey(), p.getValue());
            }
            builder.url(query.build());
        }
        return new RequestCall(builder.build());
    }
}
