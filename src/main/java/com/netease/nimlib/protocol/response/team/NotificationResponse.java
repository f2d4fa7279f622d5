/*
 * Decodes one field map from the reply to service 23, commands 12, 112, 14 or 114, wraps it in a
 * NotifyInfo, and keeps it for getNotification.
 */
package com.netease.nimlib.protocol.response.team;

import com.netease.nimlib.message.NotifyInfo;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

@PacketSpec(service = 23, commands = {"12", "112", "14", "114"})
public class NotificationResponse extends HttpResult {
    // Null until parse has run; all four commands share this same decoding.
    private NotifyInfo notification;

    @Override
    public PacketReader parse(PacketReader result) {
        FieldMap fields = PacketDecoder.parseFields(result);
        notification = new NotifyInfo(fields);
        return null;
    }

    public NotifyInfo getNotification() {
        return notification;
    }

}
