/*
 * Decodes the body of service 8 command 126 into a list of field maps followed by one long time
 * value. parse sets both fields, and the getters return them as stored: a null list and a zero
 * time before parse.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;
import com.netease.nimlib.transport.packet.model.FieldMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取多个对象返回结果包装对象
 *
 */
@PacketSpec(service = 8, commands = {"126"})
public class ItemListLongResult extends HttpResult {
    private List<FieldMap> items;
    private long time;

    @Override
    public PacketReader parse(PacketReader result) {
        // Layout is count, items, then time; LongItemListResult reads the time first, so the two
        // parsers are not interchangeable.
        int size = result.readInt();
        items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(PacketDecoder.readFieldMap(result));
        }

        // This is read only after every map is consumed, so the count must match the number of
        // maps present.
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
