package com.c.a.a.b;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' base Callback: turns the okhttp response into a T (off the main
 * thread), then one of the two {@code a(..)} methods runs on the main thread.
 */
public abstract class b_2<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** onError: network failure, a reply outside 2xx, or a failed parse. */
    public abstract void a(Call call, Exception e, int id);

    /** onResponse. */
    public abstract void a(T response, int id);
}
