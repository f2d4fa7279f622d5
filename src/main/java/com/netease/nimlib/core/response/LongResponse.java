/*
 * parse reads a single long into data and always returns null, handing no reader back;
 * TimedSyncResponse and TimestampResponse both use it.
 */
package com.netease.nimlib.core.response;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.transport.packet.unpack.PacketReader;

/**
 * A response whose body is one long; no body gives 0.
 */
public abstract class LongResponse extends HttpResult {

    private long data;

    @Override
    public PacketReader parse(PacketReader result) {
        data = result == null ? 0 : result.readLong();
        return null;
    }

    public long getData() {
        return data;
    }
}
