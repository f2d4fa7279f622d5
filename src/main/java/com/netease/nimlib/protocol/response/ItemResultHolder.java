/*
 * Decodes exactly one field map from the body for service 8, command 21 and exposes it through
 * getItem, which stays null until parse runs.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;
import com.netease.nimlib.transport.packet.model.FieldMap;

/**
 * 返回单个条目的结果对象
 *
 */
@PacketSpec(service = 8, commands = {"21"})
public class ItemResultHolder extends HttpResult {
    private FieldMap item;

    @Override
    public PacketReader parse(PacketReader result) {
        item = PacketDecoder.readFieldMap(result);
        return null;
    }

    public FieldMap getItem() {
        return item;
    }
}
