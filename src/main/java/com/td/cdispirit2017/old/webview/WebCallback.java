/*
 * BridgeWebView supplies it as a lambda that runs the page's callback.
 */
package com.td.cdispirit2017.old.webview;

/**
 * The answer to one call a page made through the bridge (see BridgeWebView).
 */
public interface WebCallback {
    void onCallBack(String data);
}
