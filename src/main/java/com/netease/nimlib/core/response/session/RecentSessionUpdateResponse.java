/*
 * RecentSessionHandler handles this alongside TimestampResponse and RecentSessionResponse; parse
 * wraps the one decoded map in a RecentSessionRecord and always returns null.
 */
package com.netease.nimlib.core.response.session;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.sdk.msg.model.RecentSessionRecord;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

/**
 * One updated recent session, a RecentSessionRecord map; no body gives null.
 */
@PacketSpec(service = 7, commands = "10")
public class RecentSessionUpdateResponse extends HttpResult {

    private RecentSessionRecord data;

    @Override
    public PacketReader parse(PacketReader result) {
        // The record is built straight from the map; with no body, nothing is built.
        data = result == null ? null : new RecentSessionRecord(PacketDecoder.parseFields(result));
        return null;
    }

    public RecentSessionRecord getData() {
        return data;
    }
}
