/*
 * Reads a string and then a long, in that order, for command 7, and keeps both for the getters.
 * The read order must match the body's layout.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.transport.packet.unpack.PacketReader;

/**
 * 包含名称和一个long类型时间戳属性的结果对象
 *
 */
@PacketSpec(service = 8, commands = {"7"})
public class StringLongResult extends HttpResult {
    private String name;
    private long time;

    @Override
    public PacketReader parse(PacketReader result) {
        name = result.readString();
        time = result.readLong();

        return null;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }
}
