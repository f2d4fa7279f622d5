package com.netease.nimlib.core.response.session;

import com.netease.nimlib.core.response.LongResponse;
import com.netease.nimlib.protocol.response.PacketSpec;

/**
 * The server time of a synced timed key.
 */
@PacketSpec(service = 7, commands = "12")
public class TimedSyncResponse extends LongResponse {
}
