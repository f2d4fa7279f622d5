/*
 * Builds a packet from a message plus a set of update options. encode writes two field maps in
 * order: the first describes the message under keys 0, 1, 2, 7, 11 and 12, and the second carries
 * the timestamp, an optional token, two flags and the extras group. The service and command bytes
 * from the overrides go with that body.
 */
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.message.MessageUtils;
import com.netease.nimlib.message.ProtocolUtils;
import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;

import java.util.Map;

public class AccountUpdateRequest extends Packet {

    private MessageImpl message;

    private long timestamp;

    private String token;

    private boolean hasExtras;

    private boolean enabled;

    private String extraKey;

    private String extraValue;

    private Map<String, Object> extras;

    public AccountUpdateRequest() {
    }

    @Override
    public ByteWriter encode() {
        ByteWriter byteWriter = new ByteWriter();

        FieldMap map1 = new FieldMap();
        // message must be non-null; unlike the SessionType-based requests, the type value is sent
        // as a String.
        map1.put(0, String.valueOf(message.getSessionType().getValue()));
        map1.put(2, message.getContent());
        map1.put(1, MessageUtils.getMessageKey(message));
        map1.put(7, message.getTime());
        map1.put(12, message.getServerTimeValue());
        map1.put(11, message.getSessionId());
        // Keys 0, 1, 2, 7, 11 and 12 are the same layout that SessionQueryRequest, SyncRequest and
        // the team requests fill, here drawn from the message.
        byteWriter.add(map1);

        FieldMap map2 = new FieldMap();
        map2.put(2, timestamp);
        if (token != null) {
            map2.put(4, token);
        }

        // Both flags go out as 1 or 0 and are written even when false, so key 5 is present on
        // every encode.
        map2.put(5, hasExtras ? 1 : 0);
        map2.put(6, enabled ? 1 : 0);
        // Keys 7, 8 and 9 are considered only when hasExtras is true, and each is then added only
        // if its field is non-null; an empty extras map still produces key 9, a null one does not.
        if (hasExtras) {
            if (extraKey != null) {
                map2.put(7, extraKey);
            }
            if (extraValue != null) {
                map2.put(8, extraValue);
            }
            if (extras != null) {
                map2.put(9, ProtocolUtils.encodeExtras(extras));
            }
        }
        byteWriter.add(map2);
        return byteWriter;
    }

    public MessageImpl getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    @Override
    public byte getServiceType() {
        return 0x17;
    }

    @Override
    public byte getCommandType() {
        return 0x03;
    }
}
