/*
 * Reads one long first, then a count and that many field maps, for service 8, command 109.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;
import com.netease.nimlib.transport.packet.model.FieldMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含一个long类型时间戳和条目列表的结果对象
 *
 */
@PacketSpec(service = 8, commands = {"109"})
public class LongItemListResult extends HttpResult {
    private List<FieldMap> items;
    private long time;

    @Override
    public PacketReader parse(PacketReader body) {
        // The long comes before the count here. ListLongResult uses the opposite order, so the two
        // classes cannot share one parse.
        time = body.readLong();

        // With a zero count the list is empty, not null.
        int size = body.readInt();
        items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(PacketDecoder.readFieldMap(body));
        }

        return null;
    }

    public List<FieldMap> getItems() {
        return items;
    }

    public long getTime() {
        return time;
    }
}
