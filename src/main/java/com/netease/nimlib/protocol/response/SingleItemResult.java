/*
 * Decodes one field map for service 8, command 9. Its parse matches those for commands 21 and 119,
 * and getItem is null before parse runs.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;
import com.netease.nimlib.transport.packet.model.FieldMap;

/**
 * 返回单个条目的结果对象
 *
 */
@PacketSpec(service = 8, commands = {"9"})
public class SingleItemResult extends HttpResult {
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
