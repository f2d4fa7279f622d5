/*
 * Opens a page inside the app with the login session attached: the URL comes from the launching
 * intent and the stored session string becomes a cookie before the first load.
 */
package com.td.cdispirit2017.old.controller.activity;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.BaseWaterMarkActivity;

/**
 * A page of the OA server (extra "url") in a web view, with the login's session as its PHPSESSID cookie.
 */
public class TDDefinedActivity extends BaseWaterMarkActivity {
    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        WebView webView = findViewById(R.id.td_defined_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Set before loadUrl so that even the first request carries the session cookie.
        CookieManager.getInstance().setCookie(url, "PHPSESSID=" + getPrefString("psession"));
        webView.loadUrl(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_td_defined;
    }
}
