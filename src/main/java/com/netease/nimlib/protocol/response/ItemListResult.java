/*
 * Reads a count and then that many field maps. Each entry is a fresh FieldMap filled in place
 * through readInto, and the maps are collected in order.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.model.FieldMap;

import java.util.ArrayList;

/**
 * 返回单个条目组成的列表的结果对象
 *
 */
@PacketSpec(service = 8, commands = {"24"})
public class ItemListResult extends HttpResult {
    ArrayList<FieldMap> items;

    @Override
    public PacketReader parse(PacketReader result) {
        int count = result.readInt();
        items = new ArrayList<FieldMap>(count);

        for (int i = 0; i < count; i++) {
            // A new map is needed for each entry; reusing one would make every slot in the list
            // the same object.
            FieldMap entry = new FieldMap();
            result.readInto(entry);
            items.add(entry);
        }

        return null;
    }

    public ArrayList<FieldMap> getItems() {
        return items;
    }
}
