/*
 * Screen for changing the login password. The three password fields each have an eye button that
 * toggles between masked and plain text. Submit passes the stored server address, session, user id
 * and the three trimmed inputs to PasswordChanger. The activity registers on EventBus in initView
 * and unregisters in onDestroy. While registered, onMainEvent reads any MessageEvent as JSON,
 * shows its msg and, when status is 1, returns to LoginActivity.
 */
package com.td.cdispirit2017.module.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.base.BaseWaterMarkActivity;
import com.td.cdispirit2017.event.MessageEvent;
import com.td.cdispirit2017.util.ToastUtil;
import com.td.cdispirit2017.util.keyboard.KeyboardHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePwdActivity extends BaseWaterMarkActivity implements View.OnTouchListener {
    @BindView(R.id.btn_bz1)
    ImageView btn_bz1;
    @BindView(R.id.btn_bz2)
    ImageView btn_bz2;
    @BindView(R.id.btn_bz3)
    ImageView btn_bz3;
    @BindView(R.id.edit_old_pwd)
    EditText oldPwd;
    @BindView(R.id.edit_new_pwd)
    EditText newPwd;
    @BindView(R.id.edit_two_new_pwd)
    EditText aginNewPwd;
    @BindView(R.id.title_content)
    TextView mTextView;
    @BindView(R.id.change_input_layout)
    View changeInput;
    /**
     * Filled from BaseApplication.uid when the view is built and sent with every submit.
     */
    String userId;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        userId = String.valueOf(BaseApplication.uid);
        // Touching the form background closes the keyboard through onTouch.
        changeInput.setOnTouchListener(this);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.up_pwd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @OnClick({R.id.btn_onSubmit,R.id.btn_bz1,
            R.id.btn_bz2,R.id.btn_bz3})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_onSubmit:
                // No local check is made that the two new passwords match or are non-empty; the
                // raw trimmed text is sent as is.
                new PasswordChanger().changePassword(getPrefString("network_ip"),getPrefString("psession"),userId,oldPwd.
                        getText().toString().trim(),newPwd.getText().toString().trim(),
                        aginNewPwd.getText().toString().trim());
                break;
            case R.id.btn_bz1:
                // Each eye button keeps its state in its view tag: "1" means masked, "0" means
                // shown. So the tag must be set before the first click. With "1" the text becomes
                // plain, the tag becomes "0" and icon z_y appears. Otherwise the field is masked
                // again with icon b_y.
                if("1".equals(btn_bz1.getTag().toString())){
                    oldPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    btn_bz1.setTag("0");
                    btn_bz1.setImageResource(R.mipmap.z_y);
                }else {
                    oldPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    btn_bz1.setTag("1");
                    btn_bz1.setImageResource(R.mipmap.b_y);
                }
                // Puts the cursor back at the end of the text after the display mode changes.
                oldPwd.setSelection(oldPwd.getText().length());
                break;
            case R.id.btn_bz2:
                if("1".equals(btn_bz2.getTag().toString())){
                    newPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    btn_bz2.setTag("0");
                    btn_bz2.setImageResource(R.mipmap.z_y);
                }else {
                    newPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    btn_bz2.setTag("1");
                    btn_bz2.setImageResource(R.mipmap.b_y);
                }
                newPwd.setSelection(newPwd.getText().length());
                break;
            case R.id.btn_bz3:
                if("1".equals(btn_bz3.getTag().toString())){
                    aginNewPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    btn_bz3.setTag("0");
                    btn_bz3.setImageResource(R.mipmap.z_y);
                }else {
                    aginNewPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    btn_bz3.setTag("1");
                    btn_bz3.setImageResource(R.mipmap.b_y);
                }
                aginNewPwd.setSelection(aginNewPwd.getText().length());
                break;
        }
    }

    /**
     * Delivered on the main thread, so showing a toast and starting an activity are allowed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MessageEvent messageEvent) {
        JSONObject json = JSON.parseObject(messageEvent.getMessage());
        ToastUtil.show(json.getString("msg"),1000);
        // fastjson's getIntValue gives 0 for a missing status, so only an explicit 1 counts as
        // success. For example, {"status":1,"msg":"ok"} shows "ok" and opens login. Any other
        // status shows the message and stays on this screen.
        if(json.getIntValue("status") == 1){
            Intent intent = new Intent(this, LoginActivity.class);
            // Tells LoginActivity why it was opened; the activity finishes so Back cannot return
            // to the old form.
            intent.putExtra("action", "changePwd");
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardHelper.getInstance(this).hideSoftInput();
        // Returning true consumes the touch on the form layout after the keyboard is hidden.
        return true;
    }
}
