/*
 * Accumulates a packet body in an in-memory buffer that grows as values are written, and
 * toByteArray hands out the bytes once writing is done. Every multi-byte number is built from
 * single-byte writes, with writeShort as the base. writeInt is two shorts and writeLong is two
 * ints, high part first.
 */
package com.netease.nimlib.network.core.codec;

import com.netease.nimlib.transport.packet.model.FieldMap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The body writer of the packet layer. Values go one after another with no tags (only a FieldMap
 * carries tags), so the reader (PacketReader) takes them back in the order they were written.
 * Numbers are big-endian; a string is the count of its UTF-8 bytes as an int, then the bytes.
 */
public class ByteWriter {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void writeByte(int value) {
        out.write(value);
    }

    public void writeShort(int value) {
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so these two calls emit the
        // high byte and then the low byte; 0x1234 gives 12 34.
        out.write(value >>> 8);
        out.write(value);
    }

    public void writeBoolean(boolean value) {
        out.write(value ? 1 : 0);
    }

    public void writeInt(int value) {
        writeShort(value >>> 16);
        // High half first: 0x01020304 becomes 01 02 03 04.
        writeShort(value);
    }

    public void writeLong(long value) {
        writeInt((int) (value >>> 32));
        // The cast keeps the low 32 bits, so 1L << 32 writes 00 00 00 01 00 00 00 00.
        writeInt((int) value);
    }

    /**
     * A value that may be absent: null goes as the count -1 and reads back as null.
     */
    public void writeString(String value) {
        if (value == null) {
            writeInt(-1);
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The count is in bytes, not characters: "hé" writes 3 because é takes two UTF-8 bytes.
        writeInt(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * A text that is always there (the name or title a body starts with): null goes as "".
     */
    public void writeText(String value) {
        // The reader therefore never gets null here, only an empty text.
        writeString(value == null ? "" : value);
    }

    /**
     * The count of the entries that follow: the same four bytes as writeInt, so readCount and
     * readInt read it alike.
     */
    public void writeSize(int size) {
        writeInt(size);
    }

    /**
     * A map: the count of its entries, then each tag (int) and its value (string) in tag order.
     * An absent map goes as an empty one.
     */
    public void writeField(FieldMap map) {
        if (map == null) {
            // Written the same as an empty map, so the reader cannot tell null from empty.
            writeSize(0);
            return;
        }
        Map<Integer, String> entries = map.entries();
        writeSize(entries.size());
        for (Map.Entry<Integer, String> entry : entries.entrySet()) {
            writeInt(entry.getKey());
            // A null value goes through writeString as the count -1.
            writeString(entry.getValue());
        }
    }

    public void add(FieldMap map) {
        writeField(map);
    }

    public void writeBytes(byte[] bytes) {
        // No length prefix is written, so the reader must already know how many bytes follow.
        out.write(bytes, 0, bytes.length);
    }

    public int size() {
        // The number of bytes written so far.
        return out.size();
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
