package com.b.a.k;

import android.os.Handler;
import android.os.Looper;

import com.b.a.c.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Stand-in for OkGo's base Request: tag, retry count and params, then {@code a(callback)} runs it
 * asynchronously on the shared client. A network failure is retried up to the retry count; the
 * outcome reaches the callback on the main thread, a reply outside 2xx as an error.
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;
    private int retryCount;

    Request(String url) {
        this.url = url;
    }

    /** tag */
    @SuppressWarnings("unchecked")
    public R a(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** retryCount */
    @SuppressWarnings("unchecked")
    public R a(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R a(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R a(Map<String, String> params) {
        this.params.putAll(params);
        return (R) this;
    }

    /** The okhttp request for this url and params. */
    abstract okhttp3.Request.Builder build();

    /** execute */
    public void a(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        okhttp3.Request request = build().tag(tag).build();
        com.b.a.a_2.a().client().newCall(request).enqueue(new Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (retried < retryCount && !call.isCanceled()) {
                    retried++;
                    call.clone().enqueue(this);
                } else {
                    fail(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code " + response.code());
                    }
                    final T body = callback.convert(response);
                    main.post(() -> callback.c(new com.b.a.j.d_2<>(body, null)));
                } catch (Throwable e) {
                    fail(e);
                } finally {
                    response.close();
                }
            }

            private void fail(Throwable e) {
                main.post(() -> callback.b(new com.b.a.j.d_2<T>(null, e)));
            }
        });
    }
}
