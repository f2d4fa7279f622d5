package com.netease.nimlib.core.response.session;

import com.netease.nimlib.core.response.MapListResponse;
import com.netease.nimlib.protocol.response.PacketSpec;

/**
 * The messages a message-list request asked for, one map each.
 */
@PacketSpec(service = 7, commands = "7")
public class MsgListResponse extends MapListResponse {
}
