package com.lzy.okgo;

import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo's entry class, as the app calls it: {@code get(url)} starts a GET request,
 * {@code post(url)} a POST request, and {@code getInstance().getCookieJar()} is the cookie jar of the
 * shared okhttp client, whose store sends a saved cookie with every later request to that host.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    /**
     * okhttp's default timeouts of 10 seconds apply, unlike OkGo's own client, which sets 60
     * seconds.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new CookieJarImpl(new CookieStore()))
            .build();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** The client's cookie jar. */
    public CookieJarImpl getCookieJar() {
        return (CookieJarImpl) client.cookieJar();
    }

    /** GET request. */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /** POST request. */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
