package com.netease.nimlib.core.response.roam;

import com.netease.nimlib.core.response.MapListResponse;
import com.netease.nimlib.protocol.response.PacketSpec;

/**
 * Read receipts, one map each.
 */
@PacketSpec(service = 7, commands = "17")
public class SessionMsgListResponse extends MapListResponse {
}
