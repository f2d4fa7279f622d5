/*
 * Encodes a query as two field maps. The first puts type, user id, session id, start and end time
 * and keyword under the message-style keys 0, 2, 1, 7, 12 and 11. The second carries nextToken
 * under key 2. buildRecord repackages the first map's six values into a MessageHeader.
 */
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.sdk.msg.enums.SessionType;
import com.netease.nimlib.sdk.msg.model.MessageHeader;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;

public class SessionQueryRequest extends Packet {

    private SessionType type;

    private String sessionId;

    private String userId;

    private long startTime;

    private long endTime;

    private String keyword;

    private String nextToken;

    @Override
    public ByteWriter encode() {
        ByteWriter byteWriter = new ByteWriter();

        FieldMap map1 = new FieldMap();
        // type must be non-null because its value is read directly; the string fields are put as
        // they stand, with no null check.
        map1.put(0, type.getValue());
        map1.put(2, userId);
        map1.put(1, sessionId);
        map1.put(7, startTime);
        map1.put(12, endTime);
        map1.put(11, keyword);
        byteWriter.add(map1);

        FieldMap map2 = new FieldMap();
        // Unlike token in AccountUpdateRequest, nextToken is put without a null check.
        map2.put(2, nextToken);
        byteWriter.add(map2);
        return byteWriter;
    }

    public SessionQueryRequest() {
    }

    /**
     * userId precedes sessionId here, matching the key 2 then key 1 order in encode.
     */
    public MessageHeader buildRecord() {
        return new MessageHeader(type, userId, sessionId, startTime, endTime, keyword);
    }

    public String getNextToken() {
        return nextToken;
    }

    @Override
    public byte getServiceType() {
        return 0x17;
    }

    @Override
    public byte getCommandType() {
        return 0x0f;
    }
}
