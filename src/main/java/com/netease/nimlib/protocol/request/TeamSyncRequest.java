/*
 * Encodes team details with the same two-map layout and buildRecord as TeamInfoRequest. It differs
 * only in the command byte and in exposing extension through getExtension. type must be non-null
 * when encode or buildRecord runs, since its value is read directly.
 */
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.sdk.msg.enums.SessionType;
import com.netease.nimlib.sdk.msg.model.MessageHeader;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;

public class TeamSyncRequest extends Packet {

    private SessionType type;

    private String teamId;

    private String owner;

    private long createTime;

    private long updateTime;

    private String announcement;

    private String extension;

    public TeamSyncRequest() {
    }

    @Override
    public ByteWriter encode() {
        ByteWriter byteWriter = new ByteWriter();

        FieldMap map1 = new FieldMap();
        map1.put(0, type.getValue());
        map1.put(2, teamId);
        map1.put(1, owner);
        map1.put(7, createTime);
        map1.put(12, updateTime);
        map1.put(11, announcement);
        byteWriter.add(map1);

        // extension goes under key 2 of the second map, the same slot SessionQueryRequest uses for
        // nextToken, with no null check.
        FieldMap map2 = new FieldMap();
        map2.put(2, extension);
        byteWriter.add(map2);
        return byteWriter;
    }

    public MessageHeader buildRecord() {
        return new MessageHeader(type, teamId, owner, createTime, updateTime, announcement);
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public byte getServiceType() {
        return 0x17;
    }

    @Override
    public byte getCommandType() {
        // Written in decimal: 16 equals 0x10, which lies between TeamInfoRequest's 0x11 and
        // SessionQueryRequest's 0x0f.
        return 16;
    }
}
