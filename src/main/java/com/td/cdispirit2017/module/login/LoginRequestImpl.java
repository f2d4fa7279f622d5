/*
 * Sends login and device-binding requests to the server as form posts and reports the results
 * through LoginCallback. login uses this object itself as the HTTP callback and stores the
 * listener in a field so that onError and onResponse can route the outcome; a second login before
 * the first answers replaces that listener. bind uses its own anonymous callback and does not
 * touch the field. Both report a configuration error when the request cannot be built from the
 * given address.
 */
package com.td.cdispirit2017.module.login;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.util.DeviceInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class LoginRequestImpl extends StringCallback implements LoginRequest {
    /**
     * Set by each login call and read by the asynchronous callbacks below.
     */
    private LoginCallback listener;

    /**
     * 请求登录
     *
     * @param name     用户名
     * @param passWord 密码
     */
    @Override
    public void login(String name, String passWord, String address, final LoginCallback listener) {
        this.listener = listener;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("USERNAME", name);
        String mPassWord;
        // An empty or null password leaves out the PASSWORD field entirely rather than sending an
        // empty value.
        if (!TextUtils.isEmpty(passWord)) {
            byte[] pwdCodeB = passWord.getBytes();
            // Base64.DEFAULT wraps long output and ends it with a newline, so the value sent
            // carries that line break.
            mPassWord = Base64.encodeToString(pwdCodeB, Base64.DEFAULT);
            paramsMap.put("PASSWORD", mPassWord);
        }
        paramsMap.put("P_VER", "6");
        paramsMap.put("C_VER", DeviceInfo.getAppVersion());
        paramsMap.put("encode_type", "1");
        paramsMap.put("MOBIL_NO", DeviceInfo.getMobileNumber());
        paramsMap.put("DEVICE_NUMBER", DeviceInfo.getDeviceNumber());

        try {
            OkHttpUtils.post()
                    .params(paramsMap)
                    .url(address + "/mobile/login.php")
                    .build()
                    .execute(this);
        } catch (Exception e) {
            // Reached when building or starting the request throws, typically because the address
            // does not form a valid URL; network failures arrive later in onError instead.
            listener.onFailure("地址配置错误,请检查IP地址配置!");
        }
    }

    /**
     * 绑定请求
     *
     * @param uid          用户uid
     * @param address      地址
     * @param sessionId    登录返回的会话ID
     */
    @Override
    public void bind(String uid, String address, String sessionId, final LoginCallback callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("MOBIL_NO", DeviceInfo.getMobileNumber());
        paramsMap.put("DEVICE_NUMBER", DeviceInfo.getDeviceNumber());
        paramsMap.put("UID", uid);
        paramsMap.put("P", sessionId);

        try {
            OkHttpUtils.post()
                    .params(paramsMap)
                    .url(address + "/mobile/binding.php")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            // Passes on the raw exception message, unlike login, which substitutes
                            // a fixed text.
                            callback.onFailure(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            callback.onSuccess(JSON.parseObject(response));
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
            callback.onFailure("地址配置错误,请检查IP地址配置!");
        }
    }

    @Override
    public void onError(okhttp3.Call call, Exception e, int id) {
        if (listener != null) {
            // The null check covers a callback arriving before login has set a listener.
            listener.onFailure("登录失败，请检查网络环境设置！");
        }
    }

    @Override
    public void onResponse(String response, int id) {
        JSONObject mJsonObject;
        try {
            // A body that is not valid JSON, or an exception thrown by onSuccess itself, lands in
            // the catch and is reported as a server failure.
            mJsonObject = JSON.parseObject(response);
            listener.onSuccess(mJsonObject);
        } catch (Exception e) {
            listener.onFailure("登录失败，请检查服务器错误");
            e.printStackTrace();
        }
    }
}
