/*
 * Shows a work diary in a bridge web view loaded from the server's read page, with the session
 * cookie set first, and asks DiaryPresenter for the same diary's details. showDiaryDetail stores
 * those details and shows the "编辑" right action only for an editable diary whose "ftype" extra is
 * "diary"; setRight applies the same test again. Tapping the action asks the presenter for the
 * edit users, and editDiary then opens NewDiaryActivity in edit mode with the diary's fields and
 * those users and closes this screen.
 */
package com.td.cdispirit2017.old.controller.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.model.entity.DiaryDetailBean;
import com.td.cdispirit2017.model.entity.User;
import com.td.cdispirit2017.old.mvp.presenter.DiaryPresenter;
import com.td.cdispirit2017.old.webview.BaseWebActivity;
import com.td.cdispirit2017.old.webview.BridgeWebView;
import com.td.cdispirit2017.old.webview.WebCallback;

import java.util.List;

/**
 * description:浏览工作日志
 */

public class ReadDiaryActivity extends BaseWebActivity implements View.OnClickListener {
    private DiaryPresenter diaryPresenter;
    private String diaryId;
    private String fileType;
    private DiaryDetailBean diaryDetail;

    @Override
    public void init() {
        // The cast runs before registerHandler and loadUrl, which work on this view.
        bridgeWebView = (BridgeWebView) findViewById(R.id.diary_webview);

        diaryId = getIntent().getStringExtra("q_id");
        String read_flag = getIntent().getStringExtra("read_flag");
        // Example: q_id "12" and read_flag "1" give server +
        // "/pda/diary/read.php?dia_id=12&state=fromClient&reply_flag=1#page_read"; a missing extra
        // appears as "null".
        String url = getPrefString("network_ip") + "/pda/diary/read.php?dia_id=" + diaryId + "&state=fromClient" + "&reply_flag=" + read_flag + "#page_read";

        registerHandler();
        findViewById(R.id.exit_webview).setOnClickListener(view -> closePage(view));
        // The cookie is set before loadUrl so the first request already carries the session.
        syncCookie(url, getPrefString("psession"));
        bridgeWebView.loadUrl(url);

        diaryPresenter = new DiaryPresenter(this);
        fileType = getIntent().getStringExtra("ftype");
        diaryPresenter.loadDiaryDetail(diaryId);

        rightTextView.setOnClickListener(this);
    }

    private void closePage(View view) {
        finish();
    }

    private void syncCookie(String url, String value) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The stored "psession" value is sent as the PHPSESSID cookie for the page URL.
        cookieManager.setCookie(url, "PHPSESSID=" + value);
    }

    @Override
    public void onHandlerResult(String[] results, String key, WebCallback webCallback) {
        // Only the first result is used, as the title; an empty array would throw.
        titleTextView.setText(results[0]);
    }

    @Override
    protected void setRight(String data, WebCallback callback) {
        // Until details arrive, the right view keeps its current visibility.
        if (diaryDetail != null) {
            if ("1".equals(diaryDetail.getEditable()) && "diary".equals(fileType)
                    ) {
                rightTextView.setVisibility(View.VISIBLE);
            } else {
                rightTextView.setVisibility(View.GONE);
            }
        }
        rightTextView.setOnClickListener(this);
    }

    public void showDiaryDetail(DiaryDetailBean diaryDetail) {
        this.diaryDetail = diaryDetail;
        if ("1".equals(this.diaryDetail.getEditable()) && "diary".equals(fileType)) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText("编辑");
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Every click on the right view starts loading edit users; init and setRight both register
        // this listener.
        diaryPresenter.loadEditUsers(diaryId);
    }

    public void editDiary(List<User> users) {
        Intent intent = new Intent(ReadDiaryActivity.this, NewDiaryActivity.class);
        intent.putExtra("q_id", diaryId);
        // Reads the details stored by showDiaryDetail.
        intent.putExtra("dia_type_desc", diaryDetail.getDia_type_desc());
        intent.putExtra("dia_date", diaryDetail.getDia_date());
        intent.putExtra("content", diaryDetail.getContent());
        intent.putExtra("subject", diaryDetail.getSubject());
        intent.putExtra("chooseuser", joinUserIds(users));
        intent.putExtra("chooseuserstr", joinUserNames(users));
        intent.putExtra("attachment_id", diaryDetail.getAttachment_id());
        intent.putExtra("attachment_name", diaryDetail.getAttachment_name());
        intent.putExtra("attachment_path", diaryDetail.getAttachment_links());
        intent.putExtra("action", "edit");
        ReadDiaryActivity.this.startActivity(intent);
        finish();
    }

    private String joinUserIds(List<User> users) {
        // An id of 0 is written as -1, and each id is followed by a comma: ids 5 and 0 give
        // "5,-1,". An empty list gives "".
        String userIds = "";
        if (users.size() > 0) {
            for (int k = 0; k < users.size(); k++) {
                userIds += users.get(k).getUser_id() != 0 ? users
                        .get(k).getUser_id() : -1;
                if (k <= users.size() - 1) {
                    userIds += ",";
                }
            }
        }
        return userIds;
    }

    private String joinUserNames(List<User> users) {
        // A null name is written as an empty string, so names "A" and null give "A,,".
        String userNames = "";
        if (users.size() > 0) {
            for (int k = 0; k < users.size(); k++) {
                userNames += users.get(k).getUser_name() != null ? users
                        .get(k).getUser_name() : "";
                if (k <= users.size() - 1) {
                    userNames += ",";
                }
            }
        }
        return userNames;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_work_diary;
    }
}
