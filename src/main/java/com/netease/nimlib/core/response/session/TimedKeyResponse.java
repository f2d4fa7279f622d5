/*
 * parse reads two strings and then a long, in that order, and always returns null; TimedKeyHandler
 * handles the result.
 */
package com.netease.nimlib.core.response.session;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.unpack.PacketReader;

/**
 * One timed key: the key, its timestamp as text, then the server time.
 */
@PacketSpec(service = 7, commands = "13")
public class TimedKeyResponse extends HttpResult {

    private String key;

    private String timestampString;

    private long serverTime;

    @Override
    public PacketReader parse(PacketReader result) {
        // With no body nothing is assigned, so the fields keep null, null and 0 from a fresh
        // object.
        if (result != null) {
            key = result.readString();
            // The timestamp stays as text; nothing here converts it to a number.
            timestampString = result.readString();
            serverTime = result.readLong();
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getTimestampString() {
        return timestampString;
    }

    public long getServerTime() {
        return serverTime;
    }
}
