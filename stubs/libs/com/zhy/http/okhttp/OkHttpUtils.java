package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.RequestBuilder;

import okhttp3.OkHttpClient;

/**
 * Stand-in for okhttputils' entry class, as the app calls it: {@code post()} starts a
 * POST form request, {@code get()} a GET request. Requests run on one shared okhttp client.
 */
public class OkHttpUtils {
    private static OkHttpClient client;

    /**
     * Always a default OkHttpClient; okhttputils' initClient, for a configured one, has no match
     * here.
     */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** POST with form fields. */
    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    /** GET with the params in the query string. */
    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }
}
