/*
 * Reads one field map from the reply to service 7, commands 2 and 101, stores it unconverted, and
 * hands it out through getFields, which returns null before parse.
 */
package com.netease.nimlib.protocol.response.token;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

@PacketSpec(service = 7, commands = {"2", "101"})
public class FieldMapResponse extends HttpResult {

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
