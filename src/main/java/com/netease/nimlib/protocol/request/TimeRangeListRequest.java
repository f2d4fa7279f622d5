/*
 * Turns a list of (first, second) long pairs into one field map per pair, with first under key 1
 * and second under key 6. The maps are written as a list through PacketDecoder.writeList.
 */
package com.netease.nimlib.protocol.request;

import android.util.Pair;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

import java.util.ArrayList;
import java.util.List;

public class TimeRangeListRequest extends Packet {

    private List<Pair<Long, Long>> ranges;

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        // ranges must be non-null, and so must both elements of each pair, because longValue()
        // unboxes them; an empty list passes an empty list to writeList.
        List<FieldMap> list = new ArrayList<>(ranges.size());
        for (Pair<Long, Long> pair : ranges) {
            FieldMap map = new FieldMap();
            map.put(1, pair.first.longValue());
            map.put(6, pair.second.longValue());
            list.add(map);
        }
        PacketDecoder.writeList(writer, list);

        return writer;
    }

    public List<Pair<Long, Long>> getRanges() {
        return ranges;
    }

    @Override
    public byte getServiceType() {
        return 0x17;
    }

    @Override
    public byte getCommandType() {
        return 0x09;
    }
}
