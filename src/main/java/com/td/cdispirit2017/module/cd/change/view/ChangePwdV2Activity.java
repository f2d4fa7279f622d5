/*
 * Hosts the password-reset form. initData inflates the layout, and setListeners finds the five
 * inputs and two buttons and hands them to a PwdChangeController, which does the checking and the
 * requests. Because the views are looked up in setListeners, that layout must already be in place
 * when it runs. The back icon finishes the screen.
 */
package com.td.cdispirit2017.module.cd.change.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.cd.based.activity.BasedActivity;
import com.td.cdispirit2017.module.cd.change.verify.PwdChangeController;

public class ChangePwdV2Activity extends BasedActivity {
    private EditText workNoEdit, nameEdit, phoneEdit, newPwdEdit, codeEdit;
    private TextView getCodeView, sureChangeView;

    private PwdChangeController controller;

    @Override
    public void onRetryConnection() {

    }

    @Override
    public void setListeners() {
        workNoEdit = (EditText) findViewById(R.id.noET);
        nameEdit = (EditText) findViewById(R.id.nameET);
        phoneEdit = (EditText) findViewById(R.id.phone);
        newPwdEdit = (EditText) findViewById(R.id.newPwd);
        codeEdit = (EditText) findViewById(R.id.codeET);
        getCodeView = (TextView) findViewById(R.id.getCode);
        sureChangeView = (TextView) findViewById(R.id.sureChange);

        // Passing the activity itself as the context lets the controller finish this screen after
        // a successful reset.
        controller = new PwdChangeController(this);
        controller.bindSubmit(sureChangeView, workNoEdit, nameEdit, phoneEdit, newPwdEdit, codeEdit);
        // The same phone field feeds both the send-code request and the final submit.
        controller.bindSendCode(getCodeView, phoneEdit);
    }

    @Override
    public void initData() {
        replaceContent(R.layout.activity_change_pwd_v2);
    }

    @Override
    public void initActionBar(TextView leftText, ImageView leftIcon, TextView titleView, TextView rightText, ImageView rightIcon) {
        titleView.setText("修改密码");
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePwdV2Activity.this.finish();
            }
        });
        rightText.setVisibility(View.GONE);
    }
}
