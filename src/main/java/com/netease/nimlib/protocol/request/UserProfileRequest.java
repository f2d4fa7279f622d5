/*
 * Encodes a message plus profile update options in the same two-map layout as
 * AccountUpdateRequest. Only the command byte differs (0x04 instead of 0x03), and this class has
 * no getToken accessor. The first map describes the message; the second carries the timestamp, the
 * optional token, two flags and the extras group gated by hasExtras.
 */
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.message.MessageUtils;
import com.netease.nimlib.message.ProtocolUtils;
import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;

import java.util.Map;

public class UserProfileRequest extends Packet {

    private MessageImpl message;

    private long timestamp;

    private String token;

    private boolean hasExtras;

    private boolean enabled;

    private String extraKey;

    private String extraValue;

    private Map<String, Object> extras;

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();

        FieldMap map1 = new FieldMap();
        // message must be non-null; the type value is sent as a String.
        map1.put(0, String.valueOf(message.getSessionType().getValue()));
        map1.put(2, message.getContent());
        map1.put(1, MessageUtils.getMessageKey(message));
        map1.put(7, message.getTime());
        map1.put(12, message.getServerTimeValue());
        map1.put(11, message.getSessionId());
        writer.add(map1);

        FieldMap map2 = new FieldMap();
        map2.put(2, timestamp);
        if (token != null) {
            map2.put(4, token);
        }
        // Both flags are always written as 1 or 0. For example, hasExtras true with only
        // extraValue set yields keys 2, 5=1, 6 and 8, with no 7 or 9, plus key 4 if token is
        // non-null.
        map2.put(5, hasExtras ? 1 : 0);
        map2.put(6, enabled ? 1 : 0);
        if (hasExtras) {
            if (extraKey != null) {
                map2.put(7, extraKey);
            }
            if (extraValue != null) {
                map2.put(8, extraValue);
            }
            // A non-null extras map, even an empty one, is passed through
            // ProtocolUtils.encodeExtras and stored under key 9.
            if (extras != null) {
                map2.put(9, ProtocolUtils.encodeExtras(extras));
            }
        }
        writer.add(map2);
        return writer;
    }

    public UserProfileRequest() {
    }

    public MessageImpl getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public byte getServiceType() {
        return 0x17;
    }

    @Override
    public byte getCommandType() {
        return 0x04;
    }
}
