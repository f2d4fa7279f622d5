/*
 * Encodes a sync query as two field maps. The first carries type, account, name, the time bounds
 * and keyword under the message-style keys. The second carries version, expiry, minimum time,
 * limit and the hasMore flag. The expiry is the only value computed at encode time; done does not
 * affect encoding and is read through isDone.
 */
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.sdk.msg.enums.SessionType;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.util.TimeUtil;

public class SyncRequest extends Packet {

    private String name;

    private SessionType type;

    private String account;

    private long startTime;

    private long endTime;

    private String keyword;

    private long version;

    private long expireTime;

    private long minTime;

    private int limit;

    private boolean hasMore;

    private boolean done;


    public SyncRequest() {
    }

    @Override
    public ByteWriter encode() {
        ByteWriter byteWriter = new ByteWriter();
        FieldMap map1 = new FieldMap();
        map1.put(0, type.getValue());
        map1.put(2, account);
        map1.put(1, name);
        map1.put(7, startTime);
        map1.put(12, endTime);
        map1.put(11, keyword);
        byteWriter.add(map1);

        // 1000 * 60 * 60 is evaluated as an int (3,600,000, no overflow) before being added to the
        // long. If TimeUtil.now() returned 1,000,000, key 2 would be 4,600,000 whenever expireTime
        // is 0 or negative.
        FieldMap base = new FieldMap();
        base.put(1, version);
        // without a set expiry, one hour from now is sent
        base.put(2, expireTime <= 0 ? TimeUtil.now() + 1000 * 60 * 60 : expireTime);
        base.put(3, minTime);
        base.put(4, limit);
        // hasMore is sent as 1 or 0 and is always present.
        base.put(5, hasMore ? 1 : 0);
        byteWriter.add(base);

        return byteWriter;
    }

    public boolean isDone() {
        return done;
    }

    @Override
    public byte getServiceType() {
        return 0x17;
    }

    @Override
    public byte getCommandType() {
        return 0x01;
    }
}
