/*
 * Checks a password-reset form and sends the reset and send-code requests through ApiRequests,
 * showing one shared loading dialog while each request runs. bindSubmit and bindSendCode only
 * attach click listeners, so nothing is checked or sent until a click. After a successful reset
 * the context is cast to Activity and finished, so the context given to the constructor must be an
 * Activity, or that cast throws ClassCastException.
 */
package com.td.cdispirit2017.module.cd.change.verify;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.hb.dialog.dialog.LoadingDialog;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.cd.net.api.ApiRequests;
import com.td.cdispirit2017.cd.net.callback.ResultCallback;

public class PwdChangeController {
    private Context context;
    /**
     * Created once in the constructor and shown and dismissed by both the submit and the send-code
     * requests.
     */
    private LoadingDialog loadingDialog;

    public PwdChangeController(Context context) {
        this.context = context;
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage("loading");
    }

    /**
     * Checks run in field order and stop at the first failure with a toast, so only one message
     * shows per click. For example, a filled work number and name, an 11-character phone and a
     * 5-character password stop at the password check.
     */
    public void bindSubmit(TextView submitView, final EditText workNo, final EditText name, final EditText phone, final EditText newPwd, final EditText code) {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(workNo.getText().toString())) {
                    ToastUtils.showShort("登录工号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(name.getText().toString())) {
                    ToastUtils.showShort("名字不能为空");
                    return;
                }
                // Only the length is checked here: exactly 11 characters passes.
                if (TextUtils.isEmpty(phone.getText().toString()) || phone.getText().length() != 11) {
                    ToastUtils.showShort("手机格式有误");
                    return;
                }
                // Only a minimum length of 6 characters is enforced by this check.
                if (TextUtils.isEmpty(newPwd.getText().toString()) || newPwd.getText().length() < 6) {
                    ToastUtils.showShort("新密码为6-10位数");
                    return;
                }
                // The code must be exactly 6 characters long.
                if (TextUtils.isEmpty(code.getText().toString()) || code.getText().length() != 6) {
                    ToastUtils.showShort("在验证码格式有误");
                    return;
                }

                // Both callbacks dismiss the dialog, so it closes whether the request succeeds or
                // fails.
                loadingDialog.show();
                ApiRequests.resetPassword(context, workNo.getText().toString(), name.getText().toString(), phone.getText().toString(), newPwd.getText().toString(), code.getText().toString(), new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        loadingDialog.dismiss();
                        ToastUtils.showShort("修改成功");
                        ((Activity)context).finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingDialog.dismiss();
                        ToastUtils.showShort(msg);
                    }
                });
            }
        });
    }

    /**
     * Only the phone length is checked before sending. The countdown starts right after the
     * request is issued, without waiting for its result, so the button stays locked for the full
     * 60 seconds even if sending fails.
     */
    public void bindSendCode(final TextView getCode, final EditText phone) {

        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(phone.getText().toString()) || phone.getText().toString().length() != 11) {
                    ToastUtils.showShort("手机格式有误");
                    return;
                }

                loadingDialog.show();
                ApiRequests.sendResetCode(context, phone.getText().toString(), new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        loadingDialog.dismiss();
                        ToastUtils.showShort("验证码发送成功");

                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingDialog.dismiss();
                        ToastUtils.showShort(msg);
                    }
                });
                // Runs for 60000 ms with ticks every 1000 ms. The label shows the remaining
                // seconds by integer division, so 59999 ms left shows 59. Each tick disables and
                // recolours the button, and onFinish restores its label, colour and enabled state.
                new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long l) {
                        getCode.setText("还剩" + (l / 1000) + "秒");
                        getCode.setBackgroundColor(context.getResources().getColor(R.color.background));
                        getCode.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        getCode.setText("获取验证码");
                        getCode.setEnabled(true);
                        getCode.setBackgroundColor(context.getResources().getColor(R.color.upsdk_blue_text_007dff));
                    }
                }.start();
            }
        });

    }
}
