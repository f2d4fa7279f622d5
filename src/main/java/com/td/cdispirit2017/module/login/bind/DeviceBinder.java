/*
 * Binds a device to a user and reports the outcome on the login view. attachView opens the bind
 * dialog and keeps the view only through a weak reference, so a view that has been collected is
 * not held. bindDevice sends the request through a new LoginRequestImpl, and both callbacks read
 * viewRef, so attachView must run first.
 */
package com.td.cdispirit2017.module.login.bind;

import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.module.login.LoginContract;
import com.td.cdispirit2017.module.login.LoginRequest;
import com.td.cdispirit2017.module.login.LoginRequestImpl;

import java.lang.ref.WeakReference;

/**
 * 绑定设备
 */

public class DeviceBinder {
    private WeakReference<LoginContract.LoginView> viewRef;

    public void attachView(LoginContract.LoginView view) {
        view.showBindDialog();
        this.viewRef = new WeakReference<>(view);
    }

    public void bindDevice(String address, String sessionId, String uid) {
        new LoginRequestImpl().bind(uid, address, sessionId, new LoginRequest.LoginCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Only a status of "error" is reported as an occupied device; any other value,
                // including a missing status, is reported as success.
                String status = jsonObject.getString("status");
                String message = "绑定成功";
                if ("error".equals(status)) {
                    message = "此设备已经被占用,请联系管理员.";
                }
                // The view may have been collected since attachView; in that case the message is
                // dropped.
                if (viewRef.get() != null) {
                    viewRef.get().showMessage(message);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewRef.get() != null) {
                    viewRef.get().showMessage(error);
                }
            }
        });
    }
}
