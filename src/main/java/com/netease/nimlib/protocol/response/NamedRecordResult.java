/*
 * For commands 11 and 111, reads a string, a counted list of field maps, a long and a boolean in
 * that fixed order, and exposes each through a getter.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;
import com.netease.nimlib.transport.packet.model.FieldMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含名称、条目列表、时间戳和一个标记的结果对象
 *
 */
@PacketSpec(service = 8, commands = {"11", "111"})
public class NamedRecordResult extends HttpResult {
    private String name;
    private List<FieldMap> items;
    private long time;
    // Stays false when parse has not run; parse always overwrites it with the boolean it reads.
    private boolean flag = false;

    @Override
    public PacketReader parse(PacketReader result) {
        name = result.readString();

        int size = result.readInt();
        items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(PacketDecoder.readFieldMap(result));
        }

        // Both trailing fields follow the last map.
        time = result.readLong();
        flag = result.readBoolean();

        return null;
    }

    public String getName() {
        return name;
    }

    public List<FieldMap> getItems() {
        return items;
    }

    public long getTime() {
        return time;
    }


    public boolean getFlag() {
        return flag;
    }
}
