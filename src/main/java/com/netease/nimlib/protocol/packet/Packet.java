/*
 * Base of every outbound packet. A subclass supplies the encoded body and the service and command
 * bytes, while the optional config and callback ride along for whoever handles the reply.
 */
package com.netease.nimlib.protocol.packet;

import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.protocol.response.HttpResult;

/**
 * An outbound packet: its body, and the (service, command) its header carries.
 * ProtocolManager.send adds the header. A request that waits for its reply carries the callback
 * the reply's handler answers, and the config that handler reads.
 */
public abstract class Packet {

    /** Answered once, with the reply and the value its handler made of it (null on failure). */
    public interface Callback {
        void onResult(HttpResult response, Object result);
    }

    /**
     * Null until setConfig; this class never reads it.
     */
    private Object config;

    /**
     * Null until setCallback; nothing in this class calls it.
     */
    private Callback callback;

    public abstract ByteWriter encode();

    public abstract byte getServiceType();

    public abstract byte getCommandType();

    public Object getConfig() {
        return config;
    }

    public void setConfig(Object config) {
        this.config = config;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
