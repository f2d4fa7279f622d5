/*
 * Shows an announcement in a web view whose address is the stored server address plus the "url"
 * extra, under the "title" extra as heading, and hosts a second AgentWeb page in the agent layout.
 * init sets up the view, downloads and the script bridge. isOnServer decides both whether the main
 * page loads and whether the agent page gets a bridge object, by comparing scheme, host and port
 * with the server address. Downloads open a DownloadDialog whose permission flag is read from the
 * DOWN_PRIV query parameter, and onDestroy releases both web views.
 */
package com.td.cdispirit2017.old.controller.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.BaseWaterMarkActivity;
import com.td.cdispirit2017.cd.based.interop.JsInterface;
import com.td.cdispirit2017.old.widgets.DownloadDialog;
import com.td.cdispirit2017.util.SessionWebViewClient;

/**
 * description:公告详情页
 */

public class ReadAnnouncementActivity extends BaseWaterMarkActivity implements DownloadListener {

    /**
     * Assigned by ReadAnnouncementActivity_ViewBinding from the layout's
     * read_announcement_webview.
     */
    @BindView(R.id.read_announcement_webview)
    WebView webView;
    private AgentWeb agentWeb;
    private LinearLayout agentLayout;

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void init() {
        agentLayout = findViewById(R.id.agent);
        // A path relative to the server address, since it is appended to "network_ip" below.
        String url = getIntent().getStringExtra("url");

        TextView webViewTitle = (TextView) findViewById(R.id.webview_title);
        String title = getIntent().getStringExtra("title");
        findViewById(R.id.back).setOnClickListener(view -> closePage(view));
        // A null title leaves the layout's own heading text in place.
        if (null != title) {
            webViewTitle.setText(getIntent().getStringExtra("title"));
        }
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setSupportZoom(true);
        webView.setDownloadListener(this);
        // The client is given the stored "psession" value at creation.
        webView.setWebViewClient(new SessionWebViewClient(getPrefString("psession")));
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBuiltInZoomControls(true);//设置是否显示支持缩放
        // Page script reaches this activity under the name "Android"; the agent page uses
        // "android" instead.
        webView.addJavascriptInterface(this, "Android");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);//启用js
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Starts the page at 50 percent scale, together with wide viewport and zoom above.
        webView.setInitialScale(50);
        try {
            String serverUrl = getPrefString("network_ip");
            String pageUrl = serverUrl + url;
            if (isOnServer(serverUrl, pageUrl)) {
                webView.loadUrl(pageUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A second web view fills the agent layout both ways. Its page is
        // loaded over HTTPS and gets the JavaScript bridge only when it is on the configured server.
        String agentUrl = "https://www.jd.com";
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(agentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready().go(agentUrl);
        // Compares the fixed agent address with the server address, so the bridge is added only
        // when that address is on the server.
        if (isOnServer(getPrefString("network_ip"), agentUrl)) {
            agentWeb.getJsInterfaceHolder().addJavaObject("android", new JsInterface());
        }
    }

    private void closePage(View view) {
        finish();
    }

    private boolean isOnServer(String serverUrl, String pageUrl) {
        Uri server = Uri.parse(serverUrl == null ? "" : serverUrl);
        Uri page = Uri.parse(pageUrl);
        return TextUtils.equals(server.getHost(), page.getHost())
                && server.getPort() == page.getPort()
                && TextUtils.equals(server.getScheme(), page.getScheme());
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView == null) {
            // Returning false leaves the key unhandled when no web view was bound.
            return false;
        }

        // Other keys, such as volume, keep their usual handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        // The back key steps back in page history or closes the page, and the event is consumed.
        try {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only the parameter's own value counts, so a '0' in it forbids the download: "&DOWN_PRIV=1"
        // and "&DOWN_PRIV=1&n=10" may be downloaded, "&DOWN_PRIV=0" may not.
        if (url.contains("&DOWN_PRIV=")) {
            // getQueryParameter returns the decoded value, or null when the name has no value
            // entry, which then forbids the download.
            String DOWN_PRIV = Uri.parse(url).getQueryParameter("DOWN_PRIV");
            boolean canDown;
            if (!TextUtils.isEmpty(DOWN_PRIV) && !DOWN_PRIV.contains("0")) {
                canDown = true;
            } else {
                canDown = false;
            }
            new DownloadDialog(false, canDown).show(ReadAnnouncementActivity.this, url);
        } else {
            // Without a DOWN_PRIV parameter the dialog is built with its one-argument constructor.
            new DownloadDialog(false).show(ReadAnnouncementActivity.this, url);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_announcement;
    }


    @Override
    protected void onDestroy() {
        // Both web views are released before the base class finishes its own teardown.
        webView.destroy();
        agentWeb.destroy();
        super.onDestroy();
    }

}
