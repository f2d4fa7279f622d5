package com.netease.nimlib.core.response.roam;

import com.netease.nimlib.core.response.MapListResponse;
import com.netease.nimlib.protocol.response.PacketSpec;

/**
 * Roaming (command 3) or offline (command 4) messages, one map each.
 */
@PacketSpec(service = 7, commands = {"3", "4"})
public class RoamMsgListResponse extends MapListResponse {
}
