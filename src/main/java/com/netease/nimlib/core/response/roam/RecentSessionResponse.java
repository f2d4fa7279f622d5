package com.netease.nimlib.core.response.roam;

import com.netease.nimlib.core.response.MapListResponse;
import com.netease.nimlib.protocol.response.PacketSpec;

/**
 * The recent sessions, one RecentSessionRecord map each.
 */
@PacketSpec(service = 7, commands = "9")
public class RecentSessionResponse extends MapListResponse {
}
