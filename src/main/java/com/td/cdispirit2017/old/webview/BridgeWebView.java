/*
 * Keeps a name-to-handler map filled by registerHandler. JavaScript reaches callHandler through
 * the object exposed as bridge; each call is posted to the main looper, looked up there, and
 * answered by running a script in the page. A name with no handler is ignored and the page never
 * gets an answer, and registering a name again replaces the earlier handler.
 */
package com.td.cdispirit2017.old.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A web view whose pages call the app by name: a page calls
 * {@code window.bridge.callHandler(name, data, callbackId)}, the handler registered under that name runs on
 * the main thread, and its answer goes back to the page's {@code window.bridgeCallback(callbackId, data)}.
 */
public class BridgeWebView extends WebView {
    public interface BridgeHandler {
        void handle(String data, WebCallback callback);
    }

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(this, "bridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    @JavascriptInterface
    public void callHandler(final String name, final String data, final String callbackId) {
        // Methods marked JavascriptInterface run on a WebView background thread, so the lookup and
        // the handler are moved to the main thread, where evaluateJavascript has to be called.
        main.post(() -> {
            BridgeHandler handler = handlers.get(name);
            if (handler != null) {
                handler.handle(data, answer -> evaluateJavascript("window.bridgeCallback && window.bridgeCallback("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")", null));
            }
        });
    }
}
