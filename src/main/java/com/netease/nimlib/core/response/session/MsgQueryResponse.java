package com.netease.nimlib.core.response.session;

import com.netease.nimlib.core.response.MapListResponse;
import com.netease.nimlib.protocol.response.PacketSpec;

/**
 * The messages a query found, one map each; no body gives null.
 */
@PacketSpec(service = 7, commands = "8")
public class MsgQueryResponse extends MapListResponse {
}
