package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' base Callback: turns the okhttp response into a T (off the main
 * thread), then onError or onResponse runs on the main thread.
 */
public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Network failure, a reply outside 2xx, or a failed parse. */
    public abstract void onError(Call call, Exception e, int id);

    /**
     * No onBefore, onAfter or inProgress here, unlike okhttputils' Callback.
     */
    public abstract void onResponse(T response, int id);
}
