package com.c.a.a;

import android.os.Handler;
import android.os.Looper;

import com.c.a.a.b.b_2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' RequestCall: {@code b(callback)} runs the built request asynchronously
 * and hands the outcome to the callback on the main thread. A reply outside 2xx is an error.
 */
public class RequestCall {
    private final Request request;

    RequestCall(Request request) {
        this.request = request;
    }

    public <T> void b(final b_2<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        a_2.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> callback.a(call, e, 0));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, 0);
                    main.post(() -> callback.a(result, 0));
                } catch (final Exception e) {
                    main.post(() -> callback.a(call, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }
}
