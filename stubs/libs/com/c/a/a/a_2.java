package com.c.a.a;

import okhttp3.OkHttpClient;

/**
 * Stand-in for okhttputils' entry class (OkHttpUtils), as the app calls it: {@code e()} starts a
 * POST form request, {@code d()} a GET request. Requests run on one shared okhttp client.
 */
public class a_2 {
    private static OkHttpClient client;

    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** POST with form fields. */
    public static RequestBuilder e() {
        return new RequestBuilder(true);
    }

    /** GET with the params in the query string. */
    public static RequestBuilder d() {
        return new RequestBuilder(false);
    }
}
