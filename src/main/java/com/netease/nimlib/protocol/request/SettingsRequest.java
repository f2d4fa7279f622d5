/*
 * Encodes one field map of settings. The boxed mode, start, end and status fields are added only
 * when non-null, while limit and the enabled flag are always written. flagged plays no part in
 * encoding and is read back through isFlagged.
 */
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;

public class SettingsRequest extends Packet {

    private Long mode;

    private Long start;

    private Long end;

    private int limit;

    private boolean enabled;

    private Integer status;

    private boolean flagged;

    public SettingsRequest() {
    }

    @Override
    public ByteWriter encode() {
        ByteWriter byteWriter = new ByteWriter();
        FieldMap map = new FieldMap();
        // Boxed fields let null mean "omit the key". For example, with only start set to 100 and
        // limit set to 20, the map holds 2=100, 4=20 and 5=0.
        if (mode != null) {
            map.put(1, mode.longValue());
        }
        if (start != null) {
            map.put(2, start.longValue());
        }
        if (end != null) {
            map.put(3, end.longValue());
        }
        map.put(4, limit);
        map.put(5, enabled ? 1 : 0);
        if (status != null) {
            map.put(6, status.intValue());
        }
        byteWriter.add(map);
        return byteWriter;
    }

    public boolean isFlagged() {
        return flagged;
    }

    @Override
    public byte getServiceType() {
        return 0x17;
    }

    @Override
    public byte getCommandType() {
        return 0x0b;
    }
}
