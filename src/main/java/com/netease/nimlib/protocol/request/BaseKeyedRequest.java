/*
 * Base for requests identified by a session type and a key. encode combines the two through
 * ProtocolUtils.buildSessionKey into key 1 and adds token as key 2 only when it is non-null.
 * Subclasses fill the protected fields and supply only the command byte.
 */
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.message.ProtocolUtils;
import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.sdk.msg.enums.SessionType;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;

public abstract class BaseKeyedRequest extends Packet {
    protected SessionType sessionType;

    protected String key;

    protected String token;

    @Override
    public ByteWriter encode() {
        ByteWriter byteWriter = new ByteWriter();
        FieldMap map = new FieldMap();
        String sessionKey = ProtocolUtils.buildSessionKey(sessionType, key);
        map.put(1, sessionKey);
        if (token != null) {
            map.put(2, token);
        }
        byteWriter.add(map);
        return byteWriter;
    }

    @Override
    public byte getServiceType() {
        return 0x17;
    }
}
