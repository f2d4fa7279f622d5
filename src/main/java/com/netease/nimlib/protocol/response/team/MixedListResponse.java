/*
 * Decodes the reply for service 23, command 1 in three steps: a header field map kept as is, a
 * second field map from which keys 0x01 and 0x02 give an int count and a long version, then a
 * count-prefixed list of field maps.
 */
package com.netease.nimlib.protocol.response.team;

import java.util.ArrayList;
import java.util.List;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

@PacketSpec(service = 23, commands = "1")
public class MixedListResponse extends HttpResult {

    private FieldMap header;
    private int count;
    private long version;

    private List<FieldMap> items;

    @Override
    public PacketReader parse(PacketReader result) {
        header = PacketDecoder.parseFields(result);

        FieldMap fields = PacketDecoder.parseFields(result);
        count = fields.getInt(0x01);
        version = fields.getLong(0x02);

        // This size is read from the packet itself and is independent of the count taken from key
        // 0x01 above.
        int size = result.readCount();
        items = new ArrayList<FieldMap>(size);

        for (int i = 0; i < size; i++) {
            items.add(PacketDecoder.parseFields(result));
        }
        return null;
    }

    public FieldMap getHeader() {
        return header;
    }

    public int getCount() {
        return count;
    }

    public long getVersion() {
        return version;
    }

    public List<FieldMap> getItems() {
        return items;
    }
}
