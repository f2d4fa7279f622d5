/*
 * A subclass answers through dispatch, which takes the request filed under the response code. It
 * must read the request's config through getConfig before that, since dispatch removes the
 * request.
 */
package com.netease.nimlib.core.handler;

import com.netease.nimlib.core.ProtocolManager;
import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.protocol.response.HttpResult;

/**
 * Handles one kind of decoded response (ProtocolManager's table names which). A reply is paired
 * with the request that waits for it by the code of its header.
 */
public abstract class BaseHandler {

    public abstract void handle(HttpResult response);

    /** Answers the request the response replies to, and ends its wait; nothing when none waits. */
    protected void dispatch(HttpResult response, Object result) {
        // Taking removes the entry, so a second dispatch for the same code calls no callback.
        Packet request = ProtocolManager.getInstance().takePending(response.getResponseCode());
        if (request != null && request.getCallback() != null) {
            request.getCallback().onResult(response, result);
        }
    }

    /** The config sent with the request the response replies to; null when none waits. */
    protected Object getConfig(HttpResult response) {
        // Only a peek: after dispatch the request is gone and this gives null.
        Packet request = ProtocolManager.getInstance().getPending(response.getResponseCode());
        return request == null ? null : request.getConfig();
    }
}
