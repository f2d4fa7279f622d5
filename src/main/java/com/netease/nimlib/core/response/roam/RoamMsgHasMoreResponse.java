package com.netease.nimlib.core.response.roam;

import com.netease.nimlib.core.response.MapListResponse;
import com.netease.nimlib.protocol.response.PacketSpec;

/**
 * The sessions that have more roaming messages, one session event map each.
 */
@PacketSpec(service = 7, commands = "5")
public class RoamMsgHasMoreResponse extends MapListResponse {
}
