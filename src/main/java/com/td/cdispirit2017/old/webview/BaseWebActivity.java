/*
 * Subclasses supply the web view and decide what the page's requests mean. The base hides the
 * right button, turns setTitle data into a string array and forwards setRight data untouched,
 * while both hooks do nothing unless overridden.
 */
package com.td.cdispirit2017.old.webview;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.DownloadHandler;
import com.td.cdispirit2017.base.BaseWaterMarkActivity;

import java.util.List;

/**
 * Base of the screens that show an OA page in a BridgeWebView under a title bar (title webview_title, a right
 * text button webview_right). The page sets the title ("setTitle", a JSON array of strings, reaching
 * onHandlerResult) and asks for the right button ("setRight", reaching setRight) through the bridge; the page's
 * downloads go to a DownloadHandler.
 */
public abstract class BaseWebActivity extends BaseWaterMarkActivity {
    protected BridgeWebView bridgeWebView;
    protected TextView titleTextView;
    protected TextView rightTextView;

    @Override
    protected void initView() {
        titleTextView = (TextView) findViewById(R.id.webview_title);
        rightTextView = (TextView) findViewById(R.id.webview_right);
        // Starts hidden; nothing in this base shows it again.
        rightTextView.setVisibility(View.GONE);
    }

    /**
     * Registers the page's calls and its download listener on bridgeWebView; call it once the view is set.
     */
    protected void registerHandler() {
        // bridgeWebView must already be assigned by the subclass, or this call fails on a null
        // reference.
        bridgeWebView.setDownloadListener(new DownloadHandler(this, false));
        bridgeWebView.registerHandler("setTitle", (data, callback) -> {
            // The data must be a JSON array of strings: ["Inbox"] becomes the one-element array
            // {"Inbox"}, passed on with the key setTitle.
            List<String> results = JSON.parseArray(data, String.class);
            onHandlerResult(results.toArray(new String[0]), "setTitle", callback);
        });
        bridgeWebView.registerHandler("setRight", (data, callback) -> setRight(data, callback));
    }

    public void onHandlerResult(String[] results, String key, WebCallback webCallback) {
    }

    protected void setRight(String data, WebCallback callback) {
    }
}
