// Part of the Tencent Mars wrapper stand-in (see MarsServiceProxy): one message the server pushed.
package com.tencent.mars.wrapper.remote;

import java.nio.charset.StandardCharsets;

public class PushMessage {
    public final int cmdId;
    public final byte[] buffer;

    public PushMessage(int cmdId, byte[] buffer) {
        this.cmdId = cmdId;
        this.buffer = buffer;
    }

    /**
     * The body as UTF-8 text.
     */
    public String getBody() {
        return new String(buffer, StandardCharsets.UTF_8);
    }
}
