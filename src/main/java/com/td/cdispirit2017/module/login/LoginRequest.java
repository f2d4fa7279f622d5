/*
 * Declares the two requests to the OA server, login by name and password and bind by uid and
 * session; each reports its outcome through a LoginCallback.
 */
package com.td.cdispirit2017.module.login;

import com.alibaba.fastjson.JSONObject;

/**
 * The login requests to the OA server.
 */
public interface LoginRequest {
    void login(String name, String passWord, String address, LoginCallback listener);

    void bind(String uid, String address, String sessionId, LoginCallback callback);

    interface LoginCallback {
        void onSuccess(JSONObject jsonObject);

        void onFailure(String errorMsg);
    }
}
