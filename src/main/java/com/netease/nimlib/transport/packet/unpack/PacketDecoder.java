/*
 * Writes and reads the repeated parts of a packet body. A list goes out as writeSize of its count
 * followed by each element, and it reads back as readCount and then that many elements in order.
 * The read helpers advance the given reader, so calls must come in the order the fields were
 * written.
 */
package com.netease.nimlib.transport.packet.unpack;

import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.transport.packet.model.FieldMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists and maps of a packet body, both ways: a list is its count, then its entries.
 */
public final class PacketDecoder {

    private PacketDecoder() {
    }

    /** An absent list goes as an empty one. */
    public static void writeStringList(ByteWriter writer, List<String> values) {
        // Null is written as a count of 0, so it reads back as an empty list and null is not
        // restored.
        writer.writeSize(values == null ? 0 : values.size());
        if (values != null) {
            for (String value : values) {
                writer.writeString(value);
            }
        }
    }

    /** An absent list goes as an empty one. */
    public static void writeList(ByteWriter writer, List<FieldMap> maps) {
        writer.writeSize(maps == null ? 0 : maps.size());
        if (maps != null) {
            for (FieldMap map : maps) {
                writer.writeField(map);
            }
        }
    }

    public static FieldMap parseFields(PacketReader reader) {
        // Always a fresh map, filled by readInto from the reader's current position.
        FieldMap map = new FieldMap();
        reader.readInto(map);
        return map;
    }

    public static FieldMap readFieldMap(PacketReader reader) {
        return parseFields(reader);
    }

    public static int readCount(PacketReader reader) {
        return reader.readCount();
    }

    public static List<String> readStringList(PacketReader reader) {
        int count = reader.readCount();
        List<String> values = new ArrayList<>();
        // A negative count runs no iterations and gives an empty list. An entry written as absent
        // reads as null in the list.
        for (int i = 0; i < count; i++) {
            values.add(reader.readString());
        }
        return values;
    }
}
