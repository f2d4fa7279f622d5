/*
 * Reads one field map from the reply to service 7, command 1 and keeps it unconverted for
 * getFields, leaving callers to pick values by key.
 */
package com.netease.nimlib.protocol.response.token;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

@PacketSpec(service = 7, commands = "1")
public class AltFieldMapResponse extends HttpResult {

    /**
     * Null until parse has run.
     */
    private FieldMap fields;

    @Override
    public PacketReader parse(PacketReader result) {
        fields = PacketDecoder.parseFields(result);
        return null;
    }


    public FieldMap getFields() {
        return fields;
    }
}
