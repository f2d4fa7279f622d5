/*
 * Parses a body that is a single field map and exposes it through getItem.
 */
package com.netease.nimlib.protocol.response.shared;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

/**
 * A response whose whole body is one item map; subclasses bind it to their commands.
 */
public abstract class ItemFieldResponse extends HttpResult {

    /**
     * Null until parse has run.
     */
    private FieldMap item;

    @Override
    public PacketReader parse(PacketReader result) {
        // The whole reader goes to one readFieldMap call, and null is returned after it.
        item = PacketDecoder.readFieldMap(result);
        return null;
    }

    public FieldMap getItem() {
        return item;
    }
}
