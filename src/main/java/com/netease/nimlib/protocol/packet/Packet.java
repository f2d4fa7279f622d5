package com.netease.nimlib.protocol.packet;

import com.netease.nimlib.network.core.codec.ByteWriter;

/**
 * An outbound packet: its body, and the (service, command) its header carries.
 * ProtocolManager.send adds the header.
 */
public abstract class Packet {

    public abstract ByteWriter encode();

    public abstract byte getServiceType();

    public abstract byte getCommandType();
}
