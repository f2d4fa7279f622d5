/*
 * Encodes one field map: key 1 holds a session key built from sessionType and key by
 * ProtocolUtils.buildSessionKey, and key 2 holds the version.
 */
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.message.ProtocolUtils;
import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.sdk.msg.enums.SessionType;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;

public class KeyValueRequest extends Packet {

    private SessionType sessionType;

    private String key;

    private long version;

    @Override
    public ByteWriter encode() {
        String sessionKey = ProtocolUtils.buildSessionKey(sessionType, key);
        ByteWriter byteWriter = new ByteWriter();
        FieldMap map1 = new FieldMap();
        map1.put(1, sessionKey);
        // version is a primitive long, so it is always written; a request whose version was never
        // assigned sends 0.
        map1.put(2, version);
        byteWriter.add(map1);
        return byteWriter;
    }

    public KeyValueRequest() {

    }

    public String getKey() {
        return key;
    }

    @Override
    public byte getServiceType() {
        return 0x17;
    }

    @Override
    public byte getCommandType() {
        return 0x15;
    }
}
