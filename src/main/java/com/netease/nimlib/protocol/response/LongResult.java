/*
 * Reads a single long from the body for command 25. getValue returns 0 until parse has assigned
 * it.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.transport.packet.unpack.PacketReader;

/**
 * 返回一个Long型结果的结果对象
 *
 */
@PacketSpec(service = 8, commands = {"25"})
public class LongResult extends HttpResult {
    private long value;

    @Override
    public PacketReader parse(PacketReader result) {
        value = result.readLong();
        return null;
    }

    public long getValue() {
        return value;
    }
}
