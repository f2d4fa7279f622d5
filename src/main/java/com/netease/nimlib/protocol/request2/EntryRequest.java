package com.netease.nimlib.protocol.request2;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.network.core.field.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;

public class EntryRequest extends Packet {

    public EntryRequest() {
    }

    public FieldMap getEntry() {
        return entry;
    }

    private FieldMap entry;

    /**
     * The whole body is this single entry field map. Nothing is written before or after it.
     */
    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        writer.writeField(entry);
        return writer;
    }

    @Override
    public byte getCategory() {
        return 8;
    }

    @Override
    public byte getCommand() {
        return 7;
    }

}
