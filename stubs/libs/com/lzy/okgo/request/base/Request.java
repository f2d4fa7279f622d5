package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Stand-in for OkGo's base Request: tag, retry count and params, then {@code execute(callback)} runs it
 * asynchronously on the shared client. A network failure is retried up to the retry count; the
 * outcome reaches the callback on the main thread, a reply outside 2xx as an error.
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;
    /**
     * Starts at 0, so a failure is not retried unless this is set, unlike OkGo, whose requests
     * default to the global retry count of 3.
     */
    private int retryCount;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        this.params.putAll(params);
        return (R) this;
    }

    /** The okhttp request for this url and params. */
    protected abstract okhttp3.Request.Builder build();

    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        okhttp3.Request request = build().tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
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
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // Every code outside 2xx fails here, unlike OkGo, which fails only 404 and
                    // codes of 500 and up, and passes other replies to convertResponse.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code " + response.code());
                    }
                    final T body = callback.convertResponse(response);
                    main.post(() -> callback.onSuccess(new Response<>(body, null)));
                } catch (Throwable e) {
                    fail(e);
                } finally {
                    response.close();
                }
            }

            private void fail(Throwable e) {
                main.post(() -> callback.onError(new Response<T>(null, e)));
            }
        });
    }
}
