package com.b.a.c;

import android.util.Log;

import okhttp3.Response;

/**
 * Stand-in for OkGo's base callback: {@code convert} turns the reply into a T off the main thread,
 * then {@code c} (success) or {@code b} (error) runs on the main thread.
 */
public abstract class AbsCallback<T> {
    public abstract T convert(Response response) throws Throwable;

    /** onSuccess */
    public abstract void c(com.b.a.j.d_2<T> response);

    /** onError */
    public void b(com.b.a.j.d_2<T> response) {
        Log.w("OkGo", "request failed", response.getException());
    }
}
