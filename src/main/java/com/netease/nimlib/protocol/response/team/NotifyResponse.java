/*
 * Decodes the reply for service 23, command 113: a long time value followed by one field map that
 * becomes a NotifyInfo.
 */
package com.netease.nimlib.protocol.response.team;

import com.netease.nimlib.message.NotifyInfo;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

@PacketSpec(service = 23, commands = "113")
public class NotifyResponse extends HttpResult {
    private long time;
    private NotifyInfo notification;

    @Override
    public PacketReader parse(PacketReader result) {
        // The long comes first in the packet, so it must be read before the map; both reads
        // consume the same reader in order.
        time = result.readLong();
        FieldMap map = PacketDecoder.parseFields(result);
        notification = new NotifyInfo(map);
        return null;
    }

    public long getTime() {
        return time;
    }

    public NotifyInfo getNotification() {
        return notification;
    }

}
