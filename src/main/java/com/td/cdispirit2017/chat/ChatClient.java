/*
 * Keeps one eagerly made instance.
 */
package com.td.cdispirit2017.chat;

import com.tencent.mars.wrapper.remote.MarsServiceProxy;

/**
 * The app's end of the IM long link, which ImManager opens on the Mars service proxy.
 */
public class ChatClient {
    private static final ChatClient instance = new ChatClient();

    public static ChatClient getInstance() {
        return instance;
    }

    /**
     * Closes the IM long link, if one is open.
     */
    public void disconnect() {
        // The proxy is read on every call, so disconnect does nothing while no proxy exists.
        MarsServiceProxy link = MarsServiceProxy.inst;
        if (link != null) {
            link.onDestory();
        }
    }
}
