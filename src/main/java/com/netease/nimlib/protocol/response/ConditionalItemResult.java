/*
 * Decodes one field map when the response succeeded or carries code 808, and asks for a retry in
 * every case.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;
import com.netease.nimlib.transport.packet.model.FieldMap;

/**
 * 条件式读取单条数据的返回结果，返回码为 808 或成功时携带条目
 *
 */
@PacketSpec(service = 8, commands = {"13"})
public class ConditionalItemResult extends HttpResult {
    private FieldMap item;

    @Override
    public PacketReader parse(PacketReader result) {
        // For any other code the body is left unread, and getItem returns null.
        if (this.getHttpCode() == 808 || this.isSuccess()) {
            item = PacketDecoder.readFieldMap(result);
        }

        return null;
    }

    @Override
    protected boolean shouldRetry() {
        return true;
    }

    public FieldMap getItem() {
        return item;
    }
}
