/*
 * Decodes a single field map for command 119, the same single-map layout as command 21's result.
 * getItem returns null before parse has run.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;
import com.netease.nimlib.transport.packet.model.FieldMap;

/**
 * 获取单个对象返回结果的包装对象
 *
 */
@PacketSpec(service = 8, commands = {"119"})
public class ItemWrapperResult extends HttpResult {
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
