/*
 * Sends one form POST per upload call and reports back only through the helper it was built with:
 * the server's JSON reply is parsed and its info and state strings are passed on. A network
 * failure or an unparsable reply only prints a stack trace, so the helper hears nothing in those
 * cases.
 */
package com.td.cdispirit2017.old.core.device;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.module.dialog.DialogHelper;
import com.td.cdispirit2017.util.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The mobile-office request: posts this device's id with the session to the OA server
 * ({network_ip}/ispirit/im/message.php, action apply_ntko) and hands the server's answer (info, state) to
 * DialogHelper.saveNtkoState.
 */
public class DeviceIdUploader {
    private final DialogHelper helper;
    private final Context context;

    public DeviceIdUploader(DialogHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    public void upload(String deviceId) {
        Map<String, String> params = new HashMap<>();
        // The session goes as P, and network_ip is the base address put before the page path; both
        // are read from SpUtils under the same keys DiaryPresenter uses.
        params.put("P", SpUtils.getString(context, "psession"));
        params.put("action", "apply_ntko");
        params.put("DEVICE_ID", deviceId);
        OkHttpUtils.post().params(params).url(SpUtils.getString(context, "network_ip") + "/ispirit/im/message.php").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject reply;
                        try {
                            reply = JSON.parseObject(response);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Either field may be absent, in which case getString hands the helper
                        // null.
                        helper.saveNtkoState(reply.getString("info"), reply.getString("state"));
                    }
                });
    }
}
