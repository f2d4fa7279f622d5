/*
 * Handles commands 5 and 6. It reads a long and, for type 5, also a string list, and it requests a
 * retry only for type 5 responses with code 813.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含名称列表和一个long类型时间戳属性的结果对象
 *
 */
@PacketSpec(service = 8, commands = {"5", "6"})
public class StringListLongResult extends HttpResult {
    private long time;
    private List<String> names;

    @Override
    public PacketReader parse(PacketReader result) {
        time = result.readLong();
        // Type 6 has no list, so names stays null and getNames returns null.
        if (getResponseType() == 5) {
            names = PacketDecoder.readStringList(result);
        }

        return null;
    }

    public long getTime() {
        return time;
    }

    public ArrayList<String> getNames() {
        // Copies the list on each call.
        return names == null ? null : new ArrayList<String>(names);
    }

    @Override
    protected boolean shouldRetry() {
        return this.getResponseType() == 5 && this.getHttpCode() == 813;
    }
}
