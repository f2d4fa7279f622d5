/*
 * Decodes the reply for service 7, command 121 by reading the packet into a fresh FieldMap and
 * taking keys 1 to 4 as token, timestamp, extra and tag.
 */
package com.netease.nimlib.protocol.response.token;

import android.text.TextUtils;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;

@PacketSpec(service = 7, commands = "121")
public class TimedTokenResponse extends HttpResult {

    private String token;

    private long timestamp;

    private String extra;

    private String tag;

    @Override
    public PacketReader parse(PacketReader result) {

        FieldMap fields = new FieldMap();
        result.readInto(fields);

        token = fields.getString(1);

        String time = fields.getString(2);
        // Key 2 arrives as a string; null or empty gives 0, otherwise it is parsed as a decimal
        // long, e.g. "1500" gives 1500, and non-numeric text throws NumberFormatException.
        timestamp = TextUtils.isEmpty(time) ? 0 : Long.parseLong(time);

        extra = fields.getString(3);
        tag = fields.getString(4);

        return null;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getExtra() {
        return extra;
    }

    public String getTag() {
        return tag;
    }
}
