/*
 * Screen for editing one profile field. The field key ("type") and its current value ("res") are
 * read from the launching intent. Depending on the key, either the single-line box or the
 * multi-line box is shown, and it is pre-filled with the current value. The right-hand "提交" button
 * passes non-empty text to ChangeInfoPresenter, which saves it and closes the screen.
 */
package com.td.cdispirit2017.module.cd.user.info.change.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.cd.based.activity.BasedActivity;
import com.td.cdispirit2017.module.cd.user.info.change.presenter.ChangeInfoPresenter;
import com.td.cdispirit2017.util.ToastUtil;

/**
 * 修改个人资料页面
 */
public class MineChangeInfoActivity extends BasedActivity {
    private LinearLayout singleLineLayout;
    private EditText singleLineEdit;
    private LinearLayout multiLineLayout;
    private EditText multiLineEdit;
    private ChangeInfoPresenter presenter;
    /**
     * Both start as empty strings but are overwritten by the intent extras, which may be null if
     * the launcher omitted them.
     */
    private String infoType = "", originalValue = "";

    @Override
    public void onRetryConnection() {

    }

    @Override
    public void setListeners() {
        // initActionBar switches on infoType. A switch on a null String throws
        // NullPointerException, so the "type" extra must be present before initActionBar runs.
        infoType = getIntent().getStringExtra("type");
        originalValue = getIntent().getStringExtra("res");
        LogUtils.i(originalValue);

        presenter = new ChangeInfoPresenter(infoType, this);

        // These lookups need the layout from initData's replaceContent to already be in place.
        // Otherwise they return null, and initActionBar fails when it sets visibility.
        singleLineLayout = (LinearLayout) findViewById(R.id.llet);
        singleLineEdit = (EditText) findViewById(R.id.textET);
        multiLineLayout = (LinearLayout) findViewById(R.id.llae);
        multiLineEdit = (EditText) findViewById(R.id.textArea);
    }

    @Override
    public void initData() {
        replaceContent(R.layout.activity_mine_change_info);
    }

    @Override
    public void initActionBar(TextView leftTitle, ImageView leftIcon, TextView titleText, TextView rightTitle, ImageView rightIcon) {
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // "phone" and "mobile" show the same title but arrive with different stored values from
        // EditInfoPresenter. Any other key changes no visibility, so the layout file's defaults
        // decide which box is used.
        switch (infoType) {
            case "name":
                singleLineLayout.setVisibility(View.VISIBLE);
                multiLineLayout.setVisibility(View.GONE);
                titleText.setText("名字修改");
                break;
            case "email":
                singleLineLayout.setVisibility(View.VISIBLE);
                multiLineLayout.setVisibility(View.GONE);
                titleText.setText("邮箱修改");
                break;
            case "qq":
                singleLineLayout.setVisibility(View.VISIBLE);
                multiLineLayout.setVisibility(View.GONE);
                titleText.setText("QQ修改");
                break;
            case "phone":
                singleLineLayout.setVisibility(View.VISIBLE);
                multiLineLayout.setVisibility(View.GONE);
                titleText.setText("手机号码修改");
                break;
            case "mobile":
                singleLineLayout.setVisibility(View.VISIBLE);
                multiLineLayout.setVisibility(View.GONE);
                titleText.setText("手机号码修改");
                break;
            case "sign":
                titleText.setText("个性签名修改");
                singleLineLayout.setVisibility(View.GONE);
                multiLineLayout.setVisibility(View.VISIBLE);
                break;
        }

        // Visibility set by the switch above decides which box gets the current value. For
        // example, "sign" fills the multi-line box, and every other key fills the single-line box.
        if (multiLineLayout.getVisibility() == View.VISIBLE) {
            multiLineEdit.setText(originalValue);
        }else{
            singleLineEdit.setText(originalValue);
        }

        rightTitle.setText("提交");
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String res;
                // Reads from the same box that was pre-filled, so the value submitted always
                // matches the one the user could see.
                if(multiLineLayout.getVisibility() == View.VISIBLE){
                    res = multiLineEdit.getText().toString();
                }else{
                    res = singleLineEdit.getText().toString();
                }
                // isEmpty rejects only null or zero-length text. A value made only of spaces
                // passes the check and is submitted as it is.
                if(TextUtils.isEmpty(res)){
                    ToastUtil.show("内容不能为空");
                }else{
                    presenter.submit(res);
                }
            }
        });
    }
}
