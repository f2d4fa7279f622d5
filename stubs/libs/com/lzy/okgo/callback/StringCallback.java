package com.lzy.okgo.callback;

import okhttp3.Response;

/** Stand-in for OkGo's StringCallback: the reply body as a string. */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(Response response) throws Throwable {
        return response.body().string();
    }
}
