/*
 * Wraps the byte array in a ByteBuffer with its default big-endian order, and every read moves the
 * position forward. A string is a 4-byte length and then that many UTF-8 bytes. A field map is a
 * count and then pairs of int tag and string.
 */
package com.netease.nimlib.transport.packet.unpack;

import com.netease.nimlib.transport.packet.model.FieldMap;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The body reader of the packet layer, a positional reader: each read takes the next value in the
 * order ByteWriter wrote it. Reading past the end throws BufferUnderflowException.
 */
public class PacketReader {

    private final ByteBuffer buffer;

    public PacketReader(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes);
    }

    public byte readByte() {
        return buffer.get();
    }

    public short readShort() {
        return buffer.getShort();
    }

    public boolean readBoolean() {
        // Any nonzero byte reads as true.
        return buffer.get() != 0;
    }

    public int readInt() {
        return buffer.getInt();
    }

    public long readLong() {
        return buffer.getLong();
    }

    /** The next string, or null where an absent one was written. */
    public String readString() {
        int length = buffer.getInt();
        // A negative length marks an absent string and consumes only the length itself.
        if (length < 0) {
            return null;
        }
        // The check comes before the allocation, so a length larger than what is left, such as
        // 1000 with 10 bytes remaining, throws without making a 1000-byte array.
        if (length > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** The count of the entries that follow (ByteWriter.writeSize). */
    public int readCount() {
        return buffer.getInt();
    }

    /** Reads the next map's entries into the given map. */
    public void readInto(FieldMap map) {
        int count = readCount();
        for (int i = 0; i < count; i++) {
            int tag = readInt();
            // A null string removes the tag through FieldMap.put, and a repeated tag keeps the
            // later value.
            map.put(tag, readString());
        }
    }

    public int remaining() {
        return buffer.remaining();
    }
}
