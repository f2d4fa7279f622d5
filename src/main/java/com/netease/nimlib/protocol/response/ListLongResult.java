/*
 * Reads a counted run of field maps and then one long, and keeps both for the getters.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;
import com.netease.nimlib.transport.packet.model.FieldMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回条目列表和1个long类型的时间戳属性的结果对象
 *
 */
@PacketSpec(service = 8, commands = {"10"})
public class ListLongResult extends HttpResult {
    private List<FieldMap> items;
    private long time;

    @Override
    public PacketReader parse(PacketReader result) {
        // A zero count yields an empty list, and the long is still read.
        int size = result.readInt();
        items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(PacketDecoder.readFieldMap(result));
        }

        // The long follows the maps here, whereas LongItemListResult reads its long before the
        // count.
        time = result.readLong();

        return null;
    }

    public List<FieldMap> getItems() {
        return items;
    }

    public long getTime() {
        return time;
    }
}
