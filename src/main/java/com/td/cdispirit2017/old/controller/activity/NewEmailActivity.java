/*
 * Builds the mail form in initData from the intent. When forwarding, it fills the subject,
 * remembers the mail id and loads the original page into a WebView with the stored session.
 * Otherwise a fromnameid extra presets one recipient. toIds holds the recipient ids as a
 * comma-ended list, the same form the chooser returns, and is what send() checks and posts. The
 * server's reply is parsed as JSON, and only status "1" closes the screen.
 */
package com.td.cdispirit2017.old.controller.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.BaseWaterMarkActivity;
import com.td.cdispirit2017.util.SessionWebViewClient;
import com.td.cdispirit2017.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Writes a mail: to one person (action "toone": extras fromnameid, fromname), or forwards a mail (action
 * "forwarding": extras subject, url = the mail's page, shown below, q_id = its id). Recipients are chosen in
 * ChooseAllPersonActivity; the mail is sent to the server's /mobile/email/send.php.
 */
public class NewEmailActivity extends BaseWaterMarkActivity {
    /**
     * Request code that identifies results from ChooseAllPersonActivity in onActivityResult.
     */
    private static final int CHOOSE = 1;
    private TextView toView;
    private EditText subjectView;
    private EditText contentView;
    /**
     * An empty value means no recipient, and send() refuses to post then.
     */
    private String toIds = "";
    private String forwardId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_email;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        toView = (TextView) findViewById(R.id.new_email_to);
        subjectView = (EditText) findViewById(R.id.new_email_subject);
        contentView = (EditText) findViewById(R.id.new_email_content);
        WebView original = (WebView) findViewById(R.id.new_email_original);
        if ("forwarding".equals(intent.getStringExtra("action"))) {
            ((TextView) findViewById(R.id.funtion)).setText(R.string.if_forwarding);
            subjectView.setText(intent.getStringExtra("subject"));
            // getStringExtra gives null if q_id is absent; send() turns a null forwardId into an
            // empty FW_EMAIL_ID.
            forwardId = intent.getStringExtra("q_id");
            original.setWebViewClient(new SessionWebViewClient(getPrefString("psession")));
            original.loadUrl(intent.getStringExtra("url"));
        } else if (intent.getStringExtra("fromnameid") != null) {
            // A comma is appended so that a single preset id has the chooser's form; for example,
            // "7" becomes "7,".
            toIds = intent.getStringExtra("fromnameid") + ",";
            toView.setText(intent.getStringExtra("fromname"));
        }
        // The chooser gets no chooseusers extra, so it opens with nothing ticked, and its result
        // replaces toIds rather than adding to it.
        toView.setOnClickListener(v -> startActivityForResult(new Intent(this, ChooseAllPersonActivity.class)
                .putExtra("actionbar_title", "选择收件人"), CHOOSE));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.on_send)).setText("发送");
        findViewById(R.id.on_send).setOnClickListener(v -> send());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE && resultCode == RESULT_OK && data != null) {
            toIds = data.getStringExtra("chooseuser");
            String names = data.getStringExtra("chooseuserstr");
            // Only the trailing comma is cut, and only for display. For example, "张三,李四," shows as
            // "张三,李四", while toIds keeps its trailing comma when sent.
            toView.setText(names.endsWith(",") ? names.substring(0, names.length() - 1) : names);
        }
    }

    private void send() {
        if (TextUtils.isEmpty(toIds)) {
            ToastUtil.show("请选择收件人");
            return;
        }
        // The server address and the session both come from stored preferences, and the session
        // travels as parameter P.
        OkHttpUtils.post().url(getPrefString("network_ip") + "/mobile/email/send.php")
                .addParams("P", getPrefString("psession"))
                .addParams("TO_ID", toIds)
                .addParams("SUBJECT", subjectView.getText().toString())
                .addParams("CONTENT", contentView.getText().toString())
                .addParams("FW_EMAIL_ID", forwardId == null ? "" : forwardId)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show("发送失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any status other than "1" keeps the form open and shows the server's msg
                        // instead.
                        JSONObject reply = JSON.parseObject(response);
                        if ("1".equals(reply.getString("status"))) {
                            ToastUtil.show("发送成功");
                            finish();
                        } else {
                            ToastUtil.show(reply.getString("msg"));
                        }
                    }
                });
    }
}
