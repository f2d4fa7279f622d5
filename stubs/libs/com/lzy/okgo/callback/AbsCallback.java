package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo's base callback: {@code convertResponse} turns the reply into a T off the main
 * thread, then {@code onSuccess} or {@code onError} runs on the main thread.
 */
public abstract class AbsCallback<T> {
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Log.w("OkGo", "request failed", response.getException());
    }
}
