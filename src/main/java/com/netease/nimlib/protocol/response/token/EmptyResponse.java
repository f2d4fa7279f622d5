/*
 * Registers service 7, command 21 as a reply with no body: parse reads nothing from the reader and
 * the class keeps no state.
 */
package com.netease.nimlib.protocol.response.token;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.unpack.PacketReader;

@PacketSpec(service = 7, commands = "21")
public class EmptyResponse extends HttpResult {

    @Override
    public PacketReader parse(PacketReader result) {
        return null;
    }

}
