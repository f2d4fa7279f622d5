/*
 * Shows one sent mail in read mode. initData reads the subject, time, sender list and copy-to list
 * from the launching Intent and puts up to three names per list into fixed text views. It then
 * loads the mail body into the WebView from the server, using the session value stored in
 * preferences. initData also fills the name and id lists that onClick and onItemClick later read
 * by index, so each name list and its id list must line up position by position. When a list has
 * more than three entries, its "more" view opens a GridView, and both grids share one
 * ReadEmailAdapter, so only one grid is shown at a time. Downloads from the body go to
 * DownloadDialog, and onDestroy detaches and destroys the WebView.
 */
package com.td.cdispirit2017.old.controller.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.BaseWaterMarkActivity;
import com.td.cdispirit2017.chat.weight.IconTextView;
import com.td.cdispirit2017.model.entity.OutBox;
import com.td.cdispirit2017.old.controller.adapter.ReadEmailAdapter;
import com.td.cdispirit2017.old.widgets.DownloadDialog;
import com.td.cdispirit2017.util.SessionWebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DownloadListener so the WebView passes download links in the mail body to
 * onDownloadStart instead of handling them itself.
 */
public class ReadOutBoxActivity extends BaseWaterMarkActivity implements DownloadListener{


    @BindView(R.id.funtion)
    TextView tv_titile;

    @BindView(R.id.read_outbox_subject)
    TextView tvSubject;
    @BindView(R.id.read_outbox_time)
    TextView tvTime;
    @BindView(R.id.read_outbox_webview)
    WebView webView;

    @BindView(R.id.read_outbox_sgv)
    GridView sgv;
    @BindView(R.id.read_outbox_cgv)
    GridView cgv;

    @BindView(R.id.on_send)
    IconTextView forward;

    @BindView(R.id.read_email_arrow_down)
    ImageView imgArrowDown;

    /**
     * The three fixed slots in this row are filled from fromNames, not from any recipient list.
     * tvSShenLue and tvMore are shown only when that list has more than three entries.
     */
    @BindView(R.id.read_outbox_user1) TextView tvToUser1;
    @BindView(R.id.read_outbox_user2) TextView tvToUser2;
    @BindView(R.id.read_outbox_user3) TextView tvToUser3;
    @BindView(R.id.read_outbox_c_shenlue) TextView tvCShenLue;
    @BindView(R.id.read_outbox_s_shenlue) TextView tvSShenLue;
    @BindView(R.id.read_outbox_c_more) TextView tvCMore;
    @BindView(R.id.read_outbox_s_more) TextView tvMore;

    /**
     * The copy-to row works the same way: three fixed slots fed from copyToNames, plus tvCShenLue
     * and tvCMore for lists longer than three.
     */
    @BindView(R.id.read_outbox_user11) TextView tvCUser1;
    @BindView(R.id.read_outbox_user12) TextView tvCUser2;
    @BindView(R.id.read_outbox_user13) TextView tvCUser3;
    @BindView(R.id.read_outbox_cll) LinearLayout cLL;
    /**
     * This separator is made visible by showFromUsers and hidden again by initData when the mail
     * has no copy-to names.
     */
    @BindView(R.id.read_outbox_line_gone)
    View view;
    /**
     * fromNames and fromUserIds are split from two parallel comma-separated extras. A click on the
     * name at index i opens the user at index i of fromUserIds, so both lists need the same order
     * and length.
     */
    private List<String> fromNames;
    private List<String> copyToNames;

    /**
     * These are the raw comma-separated extras, kept in fields so showCopyToUsers can split them
     * after initData reads them.
     */
    private String copyToName;
    private String copyToId;
    private List<String> copyToUserIds;
    private List<String> fromUserIds;

    /**
     * A single adapter backs both grids. Whichever "more" view is clicked last replaces its data,
     * which is why opening one grid always hides the other.
     */
    private ReadEmailAdapter emailAdapter;
    /**
     * mailUrl is kept so that forwarding can hand the same body page to NewEmailActivity.
     */
    private String mailUrl;
    private String mailId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_outbox;
    }

    @Override
    public void initData() {
        // Starting with empty lists means the copy-to click handlers get an empty list rather than
        // null when the mail has no copy-to names. showFromUsers replaces fromUserIds right away.
        copyToUserIds = new ArrayList<>();
        fromUserIds = new ArrayList<>();
        tv_titile.setText("发件箱");
        forward.setText(R.string.if_forwarding);
        forward.setVisibility(View.VISIBLE);


        Intent intent = getIntent();
        OutBox box = new OutBox();
        mailId = intent.getStringExtra("qid");
        tvSubject.setText(intent.getStringExtra("subject"));
        box.setSubject(intent.getStringExtra("subject"));
        box.setFrom_user_id(intent.getStringExtra("fromuserid"));
        box.setFrom_name(intent.getStringExtra("fromname"));

        // This call must run before the copy-to branch below. It makes the separator visible, and
        // the empty copy-to case then hides it again; reversing the order would leave it shown.
        showFromUsers(intent.getStringExtra("fromname"), intent.getStringExtra("fromuserid"));

        copyToName = intent.getStringExtra("copytoname");
        copyToId = intent.getStringExtra("copytoid");
        // For a null or empty copytoname, showCopyToUsers is never called and copyToNames stays
        // null. Only the row and the separator are hidden.
        if (TextUtils.isEmpty(copyToName)) {
            cLL.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            cLL.setVisibility(View.VISIBLE);
            showCopyToUsers();
        }


        // The adapter is attached to both grids here but gets no data until a "more" view is
        // clicked.
        emailAdapter = new ReadEmailAdapter(this);
        sgv.setAdapter(emailAdapter);
        cgv.setAdapter(emailAdapter);

        tvTime.setText(intent.getStringExtra("specifictime"));
        // Single-column layout, zoom support, wide viewport and an initial scale of 50 percent
        // together shrink the mail HTML to fit the screen.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        // The body is written by the mail's sender, so its scripts do not run and cannot reach
        // the bridge.
        webView.getSettings().setJavaScriptEnabled(false);
        // Any link in the body that triggers a download is routed to onDownloadStart below.
        webView.setDownloadListener(this);
        webView.setInitialScale(50);
        webView.addJavascriptInterface(this,"Android");
        // The client is given the stored psession value, the same one that goes into the P
        // parameter of the URL.
        webView.setWebViewClient(new SessionWebViewClient(getPrefString("psession")));
        // The address is the stored network_ip base, then the read_mail.php path, with P set to
        // the session and EMAIL_ID set to the qid extra.
        mailUrl = getPrefString("network_ip") + "/mobile/email/read_mail.php?P=" + getPrefString("psession") + "&EMAIL_ID=" + mailId;
        webView.loadUrl(mailUrl);
    }

    /**
     * Splits the copy-to names and ids with null guards and lays out the row by count. With five
     * names, the first three go into the slots and the ShenLue and more views appear. With one to
     * three, unused slots are hidden. With zero, the slots are left as they are and only the extra
     * views are hidden.
     */
    private void showCopyToUsers(){
        String[] names = copyToName == null ? new String[] {}
                : copyToName.split(",");
        copyToNames = splitUserIds(names);
        String[] ids = copyToId == null ? new String[] {}
                : copyToId.split(",");
        copyToUserIds = splitUserIds(ids);

        // copyToNames is never null here, because splitUserIds always returns a new list; the null
        // checks only repeat that.
        if (copyToNames != null && copyToNames.size() > 3) {
            tvCUser1.setText(copyToNames.get(0));
            tvCUser2.setText(copyToNames.get(1));
            tvCUser3.setText(copyToNames.get(2));
            tvCShenLue.setVisibility(View.VISIBLE);
            tvCMore.setVisibility(View.VISIBLE);
        } else {
            if (copyToNames != null) {
                if (copyToNames.size() == 1){
                    tvCUser1.setText(copyToNames.get(0));
                    tvCUser2.setVisibility(View.GONE);
                    tvCUser3.setVisibility(View.GONE);
                } else if (copyToNames.size() == 2){
                    tvCUser1.setText(copyToNames.get(0));
                    tvCUser2.setText(copyToNames.get(1));
                    tvCUser3.setVisibility(View.GONE);
                } else if(copyToNames.size() == 3) {
                    tvCUser1.setText(copyToNames.get(0));
                    tvCUser2.setText(copyToNames.get(1));
                    tvCUser3.setText(copyToNames.get(2));
                }
                tvCMore.setVisibility(View.GONE);
                tvCShenLue.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same layout rule as showCopyToUsers for the sender row. The difference is that the whole
     * string is trimmed before splitting, so only whitespace around the full string is removed; a
     * value like "A, B" still keeps " B" with its leading space.
     */
    private void showFromUsers(String fromName , String from_user_id){

        // Shown for every mail; initData hides it again when there is no copy-to.
        view.setVisibility(View.VISIBLE);
        String[] names;
        fromName = fromName.trim();
        names = fromName.split(",");
        fromNames = splitUserIds(names);

        from_user_id = from_user_id.trim();
        String[] ids = from_user_id.split(",");
        fromUserIds = splitUserIds(ids);


        if (fromNames != null && fromNames.size() > 3) {
            tvToUser1.setText(fromNames.get(0));
            tvToUser2.setText(fromNames.get(1));
            tvToUser3.setText(fromNames.get(2));
            tvSShenLue.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.VISIBLE);
        } else {
            if (fromNames != null) {
                if (fromNames.size() == 1){
                    tvToUser1.setText(fromNames.get(0));
                    tvToUser2.setVisibility(View.GONE);
                    tvToUser3.setVisibility(View.GONE);
                } else if (fromNames.size() == 2){
                    tvToUser1.setText(fromNames.get(0));
                    tvToUser2.setText(fromNames.get(1));
                    tvToUser3.setVisibility(View.GONE);
                } else if(fromNames.size() == 3) {
                    tvToUser1.setText(fromNames.get(0));
                    tvToUser2.setText(fromNames.get(1));
                    tvToUser3.setText(fromNames.get(2));
                }
                tvMore.setVisibility(View.GONE);
                tvSShenLue.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 将拆分后的数组转为列表，遇到空项即停止
     * @param userIdStr 拆分后的字符串数组
     * @return 空项之前的条目列表
     */
    private List<String> splitUserIds(String[] userIdStr) {
        // Always returns a new list, never null. Entries are added untrimmed. Because String.split
        // already drops trailing empty strings, "a,b," gives [a, b]. The blank check matters for
        // middle gaps: "a,,b" or "a, ,b" both give [a], so everything after the gap is lost.
        List<String> list = new ArrayList<>();
        for(String e : userIdStr) {
            // trim() makes an entry of only spaces count as empty, so it also ends the list.
            if (TextUtils.isEmpty(e.trim())){
                break;
            }
            list.add(e);
        }
        return list;
    }


    @OnClick({R.id.on_send,R.id.read_email_arrow_down,R.id.read_email_arrow_up,R.id.goBack,
            R.id.read_outbox_user1,R.id.read_outbox_user2,R.id.read_outbox_user3,
            R.id.read_outbox_user11, R.id.read_outbox_user12, R.id.read_outbox_user13,
            R.id.read_outbox_s_more,R.id.read_outbox_c_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.on_send:
                // Forwarding passes the current subject with "Fw:" in front, plus the body URL and
                // mail id, so the compose screen can refer to this same mail.
                Intent intent = new Intent(this,NewEmailActivity.class);
                intent.putExtra("action","forwarding");
                intent.putExtra("subject","Fw:" + tvSubject.getText());
                intent.putExtra("url",mailUrl);
                intent.putExtra("q_id", mailId);
                startActivity(intent);
                break;
            // Arrow up collapses the detail panel and shows the down arrow again; arrow down below
            // does the reverse. The null checks cover findViewById finding no such view in the
            // current layout.
            case R.id.read_email_arrow_up:
                if (imgArrowDown != null){
                    imgArrowDown.setVisibility(View.VISIBLE);
                }
                View readContent = findViewById(R.id.read_email_content);
                if (readContent != null){
                    readContent.setVisibility(View.GONE);
                }
                break;
            case R.id.goBack:
                finish();
                break;
            case R.id.read_email_arrow_down:
                if (imgArrowDown != null){
                    imgArrowDown.setVisibility(View.GONE);
                }
                View readInfo = findViewById(R.id.read_email_content);
                if (readInfo != null){
                    readInfo.setVisibility(View.VISIBLE);
                }
                break;



            // Toggles the sender grid. When opening, it first collapses the copy-to grid and
            // restores that row's fixed slots for its count, since an open copy-to grid had hidden
            // them. When closing, it hides both grids and restores the sender slots for the sender
            // count.
            case R.id.read_outbox_s_more :
                if (sgv.getVisibility() == View.GONE) {
                    cgv.setVisibility( View.GONE );
                    if (copyToNames != null) {
                        switch (copyToNames.size()) {
                            case 1:
                                tvCUser1.setVisibility(View.VISIBLE);
                                tvCUser2.setVisibility(View.GONE);
                                tvCUser3.setVisibility(View.GONE);
                                tvCShenLue.setVisibility( View.GONE );
                                break;
                            case 2:
                                tvCUser1.setVisibility(View.VISIBLE);
                                tvCUser2.setVisibility(View.VISIBLE);
                                tvCUser3.setVisibility(View.GONE);
                                tvCShenLue.setVisibility( View.GONE );
                                break;
                            case 3:
                                tvCUser1.setVisibility(View.VISIBLE);
                                tvCUser2.setVisibility(View.VISIBLE);
                                tvCUser3.setVisibility(View.VISIBLE);
                                tvCShenLue.setVisibility( View.GONE );
                                break;
                            default:
                                break;
                        }
                        if (copyToNames.size() > 3) {
                            tvCUser1.setVisibility(View.VISIBLE);
                            tvCUser2.setVisibility(View.VISIBLE);
                            tvCUser3.setVisibility(View.VISIBLE);
                            tvCShenLue.setVisibility( View.VISIBLE );
                        }
                    }
                    // The grid opens only for more than three senders. With three or fewer, this
                    // click changes only the copy-to row and sgv stays hidden. Loading fromNames
                    // here replaces whatever copy-to data the shared adapter held.
                    if (fromNames.size() > 3) {
                        sgv.setVisibility(View.VISIBLE);
                        emailAdapter.setData(fromNames);
                        tvToUser1.setVisibility( View.GONE );
                        tvToUser2.setVisibility( View.GONE );
                        tvToUser3.setVisibility( View.GONE );
                        tvSShenLue.setVisibility( View.GONE );
                    }
                } else {
                    sgv.setVisibility( View.GONE );
                    cgv.setVisibility( View.GONE );
                    // The checks below are exclusive by size, so exactly one runs. A size of 0
                    // hides all three slots and the ShenLue view.
                    if (fromNames != null) {
                        if (fromNames.size() > 3) {
                            tvSShenLue.setVisibility( View.VISIBLE );
                            tvToUser1.setVisibility( View.VISIBLE );
                            tvToUser2.setVisibility( View.VISIBLE );
                            tvToUser3.setVisibility(View.VISIBLE);
                        }
                        if(fromNames.size() == 3) {
                            tvToUser1.setVisibility( View.VISIBLE );
                            tvToUser2.setVisibility( View.VISIBLE );
                            tvToUser3.setVisibility(View.VISIBLE);
                            tvSShenLue.setVisibility( View.GONE );
                        }
                        if(fromNames.size() == 2) {
                            tvToUser1.setVisibility( View.VISIBLE );
                            tvToUser2.setVisibility( View.VISIBLE );
                            tvToUser3.setVisibility(View.GONE);
                            tvSShenLue.setVisibility( View.GONE );
                        }
                        if(fromNames.size() == 1) {
                            tvToUser1.setVisibility( View.VISIBLE );
                            tvToUser2.setVisibility( View.GONE);
                            tvToUser3.setVisibility(View.GONE);
                            tvSShenLue.setVisibility( View.GONE );
                        }
                        if(fromNames.size() <= 0) {
                            tvToUser1.setVisibility( View.GONE );
                            tvToUser2.setVisibility( View.GONE );
                            tvToUser3.setVisibility(View.GONE);
                            tvSShenLue.setVisibility( View.GONE );
                        }
                    }
                }
                break;
            // Mirror of the sender toggle above for the copy-to grid. It collapses the sender
            // grid, restores the sender slots, and loads copyToNames into the shared adapter only
            // when there are more than three.
            case R.id.read_outbox_c_more :
                if (cgv.getVisibility() == View.GONE) {
                    sgv.setVisibility(View.GONE);
                    if (fromNames != null) {
                        switch (fromNames.size()) {
                            case 1:
                                tvToUser1.setVisibility(View.VISIBLE);
                                tvToUser2.setVisibility(View.GONE);
                                tvToUser3.setVisibility(View.GONE);
                                tvSShenLue.setVisibility( View.GONE );
                                break;
                            case 2:
                                tvToUser1.setVisibility(View.VISIBLE);
                                tvToUser2.setVisibility(View.VISIBLE);
                                tvToUser3.setVisibility(View.GONE);
                                tvSShenLue.setVisibility( View.GONE );
                                break;
                            case 3:
                                tvToUser1.setVisibility(View.VISIBLE);
                                tvToUser2.setVisibility(View.VISIBLE);
                                tvToUser3.setVisibility(View.VISIBLE);
                                tvSShenLue.setVisibility( View.GONE );
                                break;
                            default:
                                break;
                        }
                        if (fromNames.size() > 3) {
                            tvToUser1.setVisibility(View.VISIBLE);
                            tvToUser2.setVisibility(View.VISIBLE);
                            tvToUser3.setVisibility(View.VISIBLE);
                            tvSShenLue.setVisibility( View.VISIBLE );
                        }
                    }
                    if (copyToNames.size() > 3) {
                        cgv.setVisibility(View.VISIBLE);
                        emailAdapter.setData(copyToNames);
                        tvCUser1.setVisibility( View.GONE );
                        tvCUser2.setVisibility( View.GONE );
                        tvCUser3.setVisibility( View.GONE );
                        tvCShenLue.setVisibility( View.GONE );
                    }
                } else {
                    // On close, the copy-to slots are restored from copyToNames by count, the same
                    // way the sender branch does it.
                    cgv.setVisibility( View.GONE );
                    sgv.setVisibility( View.GONE );
                    if (copyToNames != null) {
                        if (copyToNames.size() > 3) {
                            tvCShenLue.setVisibility( View.VISIBLE );
                            tvCUser1.setVisibility( View.VISIBLE );
                            tvCUser2.setVisibility( View.VISIBLE );
                            tvCUser3.setVisibility(View.VISIBLE);
                        }
                        if (copyToNames.size() == 3) {
                            tvCUser1.setVisibility( View.VISIBLE );
                            tvCUser2.setVisibility( View.VISIBLE );
                            tvCUser3.setVisibility(View.VISIBLE);
                            tvCShenLue.setVisibility( View.GONE );
                        }
                        if (copyToNames.size() == 2) {
                            tvCUser1.setVisibility( View.VISIBLE );
                            tvCUser2.setVisibility( View.VISIBLE );
                            tvCUser3.setVisibility(View.GONE);
                            tvCShenLue.setVisibility( View.GONE );
                        }
                        if (copyToNames.size() == 1) {
                            tvCUser1.setVisibility( View.VISIBLE );
                            tvCUser2.setVisibility( View.GONE );
                            tvCUser3.setVisibility(View.GONE);
                            tvCShenLue.setVisibility( View.GONE );
                        }
                        if (copyToNames.size() <= 0) {
                            tvCUser1.setVisibility( View.GONE );
                            tvCUser2.setVisibility( View.GONE );
                            tvCUser3.setVisibility(View.GONE);
                            tvCShenLue.setVisibility( View.GONE );
                        }
                    }
                }
                break;
            // Each fixed slot opens UserDetailsActivity with the id at the same index. If the id
            // list is too short, for example ids "u1" against names "A,B", the second slot still
            // starts the activity but passes no uid extra.
            case R.id.read_outbox_user1 :
                intent = new Intent(this, UserDetailsActivity.class);
                if (fromUserIds != null && fromUserIds.size() > 0)
                    intent.putExtra("uid", fromUserIds.get(0));
                startActivity(intent);
                break;
            case R.id.read_outbox_user2 :
                intent = new Intent(this, UserDetailsActivity.class);
                if (fromUserIds != null && fromUserIds.size() > 1)
                    intent.putExtra("uid", fromUserIds.get(1));
                startActivity(intent);
                break;
            case R.id.read_outbox_user3 :
                intent = new Intent(this, UserDetailsActivity.class);
                if (fromUserIds != null && fromUserIds.size() > 2)
                    intent.putExtra("uid", fromUserIds.get(2));
                startActivity(intent);
                break;
            // The copy-to slots read copyToUserIds. When the mail has no copy-to, that list is
            // still the empty one from initData, so no uid is sent.
            case R.id.read_outbox_user11 :
                intent = new Intent(this, UserDetailsActivity.class);
                if (copyToUserIds != null && copyToUserIds.size() > 0)
                    intent.putExtra("uid", copyToUserIds.get(0));
                startActivity(intent);
                break;
            case R.id.read_outbox_user12 :
                intent = new Intent(this, UserDetailsActivity.class);
                if (copyToUserIds != null && copyToUserIds.size() > 1)
                    intent.putExtra("uid", copyToUserIds.get(1));
                startActivity(intent);
                break;
            case R.id.read_outbox_user13 :
                intent = new Intent(this, UserDetailsActivity.class);
                if (copyToUserIds != null && copyToUserIds.size() > 2)
                    intent.putExtra("uid", copyToUserIds.get(2));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Only the URL is passed on. The user agent, content disposition, MIME type and length the
     * WebView reports are ignored, and every download gets a new DownloadDialog.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength){
        DownloadDialog downloadDialog = new DownloadDialog(false,true);
        downloadDialog.show(this,url);
    }

    /**
     * A grid position is the index in the list last loaded into the shared adapter. It is used
     * directly as an index into the matching id list, which is correct only while the names and
     * ids of that list line up one to one.
     */
    @OnItemClick({R.id.read_outbox_sgv,R.id.read_outbox_cgv})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,UserDetailsActivity.class);
        switch (parent.getId()) {
            case R.id.read_outbox_sgv :
                intent.putExtra("uid",fromUserIds.get(position));
                break;
            case R.id.read_outbox_cgv :
                intent.putExtra("uid",copyToUserIds.get(position));
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    /**
     * The WebView is removed from its parent before destroy() is called, because a WebView should
     * be out of the view hierarchy before it is destroyed. super.onDestroy() runs last, after the
     * view is torn down.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();

            if (parent != null)
                parent.removeView(webView);

            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
