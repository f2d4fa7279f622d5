/*
 * Reads the body into a FlaggedFieldMap constructed with true and returns it from getValue.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.model.FlaggedFieldMap;

/**
 * 返回一个Object对象的结果对象
 *
 */
@PacketSpec(service = 8, commands = {"33"})
public class ObjectResult extends HttpResult {
    private FlaggedFieldMap value;

    @Override
    public PacketReader parse(PacketReader result) {
        // The flag passed here is set before readInto fills the map.
        value = new FlaggedFieldMap(true);
        result.readInto(value);
        return null;
    }

    public FlaggedFieldMap getValue() {
        return value;
    }
}
