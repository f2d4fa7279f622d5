/*
 * Decodes the reply for service 23, command 7 as a count followed by that many field maps, kept
 * unconverted in arrival order for getFields.
 */
package com.netease.nimlib.protocol.response.team;

import java.util.ArrayList;
import java.util.List;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

@PacketSpec(service = 23, commands = "7")
public class FieldListAltResponse extends HttpResult {

    private List<FieldMap> fields;

    @Override
    public PacketReader parse(PacketReader result) {
        int count = result.readCount();
        // The count read first sizes the list; a count of 0 gives an empty list, not null, and
        // getFields stays null only if parse never ran.
        fields = new ArrayList<FieldMap>(count);

        for (int i = 0; i < count; i++) {
            fields.add(PacketDecoder.parseFields(result));
        }
        return null;
    }

    public List<FieldMap> getFields() {
        return fields;
    }

}
