/*
 * Posts a password change request for the given session and user to the server's message endpoint.
 * Results are not returned to the caller: network errors show a toast, and any server reply is
 * trimmed and broadcast as a MessageEvent on the default EventBus for a subscriber to interpret.
 */
package com.td.cdispirit2017.module.login;

import com.td.cdispirit2017.event.MessageEvent;
import com.td.cdispirit2017.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class PasswordChanger {
    void changePassword(String address, String sessionId, String uid, String oldPwd, String newPwd, String confirmPwd) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("P", sessionId);
        paramsMap.put("uid", uid);
        paramsMap.put("PASS0", oldPwd);
        paramsMap.put("PASS1", newPwd);
        paramsMap.put("PASS2", confirmPwd);
        // The action field selects the password update on the shared message endpoint.
        paramsMap.put("action", "up_pass");
        try {
            OkHttpUtils.post()
                    .params(paramsMap)
                    .url(address + "/ispirit/im/message.php")
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(okhttp3.Call call, Exception e1, int i) {
                            ToastUtil.show("密码修改失败，请检查网络环境设置！", 1000);
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            MessageEvent event = new MessageEvent();
                            // Trimmed so that whitespace around the reply does not affect whoever
                            // compares the message.
                            event.setMessage(response.trim());
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            // Thrown synchronously when the request cannot be built, typically from a malformed
            // address.
            ToastUtil.show("网络地址错误", 1000);
        }
    }
}
