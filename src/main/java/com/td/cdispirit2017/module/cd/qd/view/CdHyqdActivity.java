/*
 * Opens the QR scanner as soon as the screen is set up and handles the scan result in
 * onActivityResult. A decoded string is sent to the server through ApiRequests.sendCode while a
 * loading dialog is showing. The screen closes when that request ends, whether it succeeds or
 * fails. The screen stays open when decoding fails or when the scanner returns no data.
 */
package com.td.cdispirit2017.module.cd.qd.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.hb.dialog.dialog.LoadingDialog;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.cd.based.activity.BasedActivity;
import com.td.cdispirit2017.cd.net.api.ApiRequests;
import com.td.cdispirit2017.cd.net.callback.ResultCallback;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

/**
 * 会议签到页面
 */
public class CdHyqdActivity extends BasedActivity {
    /**
     * Created in setListeners and shown only while sendCode is running, so onActivityResult
     * depends on setListeners having run before any scan result arrives.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onRetryConnection() {

    }

    @Override
    public void setListeners() {
        // Sets up the zxing library's display settings before CaptureActivity is launched a few
        // lines below.
        ZXingLibrary.initDisplayOpinion(this);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("loading");

        // open the QR scanner right away; the result arrives in onActivityResult
        Intent intent = new Intent(this, CaptureActivity.class);
        // The request code 1000 must match the check in onActivityResult, or the scan result is
        // ignored.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void initData() {
        replaceContent(R.layout.activity_cd_hyqd);
    }

    @Override
    public void initActionBar(TextView leftTitle, ImageView leftIcon, TextView titleText, TextView rightTitle, ImageView rightIcon) {
        titleText.setText("会议签到");
        rightTitle.setVisibility(View.GONE);

        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the scanner request are handled. A null intent, such as when the user
        // backs out of the scanner, does nothing and leaves this screen open.
        if (requestCode == 1000) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1: decoded successfully, 2: decoding failed
                if (bundle.getInt("result_type") == 1) {
                    // Result types other than 1 and 2 fall through with no action.
                    String res = bundle.getString("result_string");

                    loadingDialog.show();
                    // Both callbacks dismiss the dialog and then finish, so the screen closes
                    // however the request ends. On failure, the message passed to onFailure is
                    // shown to the user.
                    ApiRequests.sendCode(this, res, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            loadingDialog.dismiss();
                            ToastUtils.showShort("签到成功");
                            finish();
                        }

                        @Override
                        public void onFailure(String msg) {
                            loadingDialog.dismiss();
                            ToastUtils.showShort(msg);
                            finish();
                        }
                    });

                } else if (bundle.getInt("result_type") == 2) {
                    // A decode failure only shows a toast. The scanner is not reopened, and the
                    // screen stays open.
                    ToastUtils.showShort("解析二维码失败");
                }
            }
        }
    }
}
