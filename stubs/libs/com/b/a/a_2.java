package com.b.a;

import com.b.a.e.CookieJarImpl;
import com.b.a.e.CookieStore;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo's entry class, as the app calls it: {@code a(url)} starts a GET request,
 * {@code b(url)} a POST request, and {@code a().e()} is the cookie jar of the shared okhttp client,
 * whose store sends a saved cookie with every later request to that host.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new CookieJarImpl(new CookieStore()))
            .build();

    public static a_2 a() {
        return INSTANCE;
    }

    public OkHttpClient client() {
        return client;
    }

    /** The client's cookie jar. */
    public CookieJarImpl e() {
        return (CookieJarImpl) client.cookieJar();
    }

    /** GET request. */
    public static <T> com.b.a.k.a_2<T> a(String url) {
        return new com.b.a.k.a_2<>(url);
    }

    /** POST request. */
    public static <T> com.b.a.k.b_2<T> b(String url) {
        return new com.b.a.k.b_2<>(url);
    }
}
