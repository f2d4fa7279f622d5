package com.b.a.c;

import okhttp3.Response;

/** Stand-in for OkGo's StringCallback: the reply body as a string. */
public abstract class d_2 extends AbsCallback<String> {
    @Override
    public String convert(Response response) throws Throwable {
        return response.body().string();
    }
}
