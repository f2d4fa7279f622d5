/*
 * The session cookie is set only once, in the constructor, for the address saved under network_ip.
 * The client must therefore be built before the first page loads.
 */
package com.td.cdispirit2017.util;

import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.td.cdispirit2017.base.BaseApplication;

/**
 * A web view client for the OA server's pages: the login's session goes with every request to the server
 * as the PHPSESSID cookie (set for the server's address before any page loads); links open in the same view.
 */
public class SessionWebViewClient extends WebViewClient {
    private final String session;

    public SessionWebViewClient(String session) {
        this.session = session;
        // SpUtils returns "" when no address is stored, and the check in setSessionCookie then
        // skips the cookie.
        setSessionCookie(SpUtils.getString(BaseApplication.getContext(), "network_ip"));
    }

    private void setSessionCookie(String serverUrl) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies must be accepted, or the WebView ignores the cookie set next.
        cookieManager.setAcceptCookie(true);
        if (serverUrl != null && !serverUrl.isEmpty() && session != null) {
            cookieManager.setCookie(serverUrl, "PHPSESSID=" + session);
        }
    }
}
