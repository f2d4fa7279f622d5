/*
 * Holds one packet's fixed header and moves it to and from bytes. readFrom and writeTo walk the
 * same six fields in the same order, 13 bytes in all (4+1+1+2+1+4). size and code are the only
 * fields that can be changed after construction. copy duplicates every field, so one header can be
 * changed without touching the other.
 */
package com.netease.nimlib.network.core;

import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.transport.packet.unpack.PacketReader;

/**
 * The header of a packet, both ways. On the wire: the body size (int), the service (byte), the
 * command (byte, the response type), the code (short: the serial that pairs a reply with its
 * request), the flags (byte) and the status (int: 200 is OK, replies only).
 */
public class PacketHeader {

    private int size;
    private byte service;
    private byte type;
    private short code;
    /**
     * Held as an int, but only one byte goes on the wire.
     */
    private int flags;
    private int status;

    public PacketHeader() {
    }

    /**
     * size and flags start at 0 here.
     */
    public PacketHeader(byte service, byte type, short code, int status) {
        this.service = service;
        this.type = type;
        this.code = code;
        this.status = status;
    }

    public static PacketHeader readFrom(PacketReader reader) {
        PacketHeader header = new PacketHeader();
        header.size = reader.readInt();
        header.service = reader.readByte();
        header.type = reader.readByte();
        // Read as a signed short, so a serial above 32767 comes back negative.
        header.code = reader.readShort();
        // Masked to 0..255, so a flag byte of 0x80 reads as 128, not -128; writeByte sends the
        // same low eight bits back.
        header.flags = reader.readByte() & 0xff;
        header.status = reader.readInt();
        return header;
    }

    public void writeTo(ByteWriter writer) {
        writer.writeInt(size);
        writer.writeByte(service);
        writer.writeByte(type);
        writer.writeShort(code);
        writer.writeByte(flags);
        writer.writeInt(status);
    }

    public PacketHeader copy() {
        PacketHeader copy = new PacketHeader(service, type, code, status);
        copy.size = size;
        copy.flags = flags;
        return copy;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public byte getService() {
        return service;
    }

    public byte getType() {
        return type;
    }

    public short getCode() {
        return code;
    }

    public void setCode(short code) {
        this.code = code;
    }

    public int getFlags() {
        return flags;
    }

    public int getStatus() {
        return status;
    }
}
