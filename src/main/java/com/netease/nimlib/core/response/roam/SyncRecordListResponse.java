package com.netease.nimlib.core.response.roam;

import com.netease.nimlib.core.response.MapListResponse;
import com.netease.nimlib.protocol.response.PacketSpec;

/**
 * Synced account records, one map each.
 */
@PacketSpec(service = 7, commands = "15")
public class SyncRecordListResponse extends MapListResponse {
}
