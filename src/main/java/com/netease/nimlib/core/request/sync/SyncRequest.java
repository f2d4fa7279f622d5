/*
 * Type, subType and ids are set before sending. Ids left null encode the same as an empty list, as
 * a count of 0 with no ids.
 */
package com.netease.nimlib.core.request.sync;

import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.protocol.packet.Packet;

import java.util.List;

/**
 * Tells the server which pushed items arrived: sent as (type, subType), the service and command of
 * the items it confirms. Body: the count of the ids, each id, then the time (0 when unset).
 */
public class SyncRequest extends Packet {

    private byte type;

    private byte subType;

    private List<Long> ids;

    private long time;

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        // Ids 5 and 9 with a time of 0 encode as a count of 2, then 5 and 9, then 0.
        writer.writeSize(ids == null ? 0 : ids.size());
        if (ids != null) {
            for (long id : ids) {
                writer.writeLong(id);
            }
        }
        // The time is written even when there are no ids.
        writer.writeLong(time);
        return writer;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setSubType(byte subType) {
        this.subType = subType;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public byte getServiceType() {
        return type;
    }

    @Override
    public byte getCommandType() {
        return subType;
    }
}
