/*
 * Reads a count and that many field maps, keeping only each map's string key 1 in a HashSet.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;
import com.netease.nimlib.transport.packet.model.FieldMap;

import java.util.HashSet;
import java.util.Set;

/**
 * 返回String集合的结果对象
 *
 */
@PacketSpec(service = 8, commands = {"28"})
public class StringSetResult extends HttpResult {
    private Set<String> values;

    @Override
    public PacketReader parse(PacketReader result) {
        int size = result.readInt();
        values = new HashSet<>(size);
        for (int i = 0; i < size; i++) {
            FieldMap fieldMap = PacketDecoder.readFieldMap(result);
            // Duplicate strings collapse into one entry, so the set can be smaller than the count,
            // and iteration order is not preserved.
            values.add(fieldMap.getString(1));
        }

        return null;
    }

    public Set<String> getValues() {
        return values;
    }
}
