/*
 * Turns a list of string-long pairs into field maps at construction. It then encodes a service 8,
 * command 28 request as a size count followed by each map.
 */
package com.netease.nimlib.protocol.request;

import android.util.Pair;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;

import java.util.ArrayList;
import java.util.List;

/** (字符串, 长整型)对列表请求
 */
public class PairListRequest extends Packet {

    public PairListRequest(List<Pair<String, Long>> pairs) {
        // A null list leaves pairs null, and encode then writes an empty body with no size.
        if (pairs == null) {
            return;
        }
        this.pairs = new ArrayList<>(pairs.size());
        for (Pair<String, Long> pair : pairs) {
            FieldMap map = new FieldMap();
            // Key 0 holds the string and key 1 the long. Each pair's second must be non-null
            // because longValue is called on it.
            map.put(0, pair.first);
            map.put(1, pair.second.longValue());
            this.pairs.add(map);
        }
    }

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        if (pairs != null) {
            writer.writeSize(pairs.size());
            for (FieldMap map : pairs) {
                writer.writeField(map);
            }
        }
        return writer;
    }
    private List<FieldMap> pairs;

    @Override
    public byte getServiceType() {
        return 8;
    }

    @Override
    public byte getCommandType() {
        return 28;
    }

}
