package com.c.a.a.b;

import okhttp3.Response;

/** Stand-in for okhttputils' StringCallback: the reply body as a string. */
public abstract class c_2 extends b_2<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
