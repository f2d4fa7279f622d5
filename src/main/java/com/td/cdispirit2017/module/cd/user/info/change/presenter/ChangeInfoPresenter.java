/*
 * Sends one edited profile field to the server through ApiRequests.updateUserInfo, with a loading
 * dialog shown while the request runs. The field key given at construction tells the server which
 * field the value replaces. On success the hosting screen is closed; on failure the message is
 * shown and the user can edit and resubmit.
 */
package com.td.cdispirit2017.module.cd.user.info.change.presenter;

import android.app.Activity;
import android.content.Context;

import com.hb.dialog.dialog.LoadingDialog;
import com.td.cdispirit2017.cd.net.api.ApiRequests;
import com.td.cdispirit2017.cd.net.callback.ResultCallback;
import com.td.cdispirit2017.util.ToastUtil;

public class ChangeInfoPresenter {
    private Context context;
    private String infoType;
    private LoadingDialog loadingDialog;

    /**
     * The context must be an Activity, because onSuccess casts it in order to finish the screen.
     */
    public ChangeInfoPresenter(String infoType, Context context) {
        this.infoType = infoType;
        this.context = context;

        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage("加载中。。。");
    }

    /**
     * Called only with a non-empty value, which the caller checks. Each call starts a new request,
     * and nothing blocks a second tap while the first request is still pending.
     */
    public void submit(String value) {
        loadingDialog.show();
        ApiRequests.updateUserInfo(context, value, infoType, new ResultCallback() {
            @Override
            public void onSuccess() {
                loadingDialog.dismiss();
                ToastUtil.show("修改成功");
                ((Activity) context).finish();
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();
                ToastUtil.show(msg);
            }
        });
    }
}
