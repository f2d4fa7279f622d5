/*
 * Handles commands 1 and 101. On success or code 810 it reads a field map and, for response type
 * 1, a trailing string list; shouldRetry always returns true.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;
import com.netease.nimlib.transport.packet.model.FieldMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件式读取数据的返回结果，成功或返回码为 810 时携带条目
 *
 */
@PacketSpec(service = 8, commands = {"1", "101"})
public class ConditionalResult extends HttpResult {

    private FieldMap item;
    private List<String> names;

    @Override
    public PacketReader parse(PacketReader result) {
        if (isSuccess() || this.getHttpCode() == 810) {
            item = PacketDecoder.readFieldMap(result);
            // Other response types leave names null, even on success.
            if (getResponseType() == 1) {
                names = PacketDecoder.readStringList(result);
            }
        }

        return null;
    }

    public FieldMap getItem() {
        return item;
    }

    public ArrayList<String> getNames() {
        // Returns a new ArrayList copy on each call, or null when no list was read.
        return names == null ? null : new ArrayList<>(names);
    }

    @Override
    protected boolean shouldRetry() {
        return true;
    }
}
