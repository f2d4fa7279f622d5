package com.netease.nimlib.core.response.session;

import com.netease.nimlib.core.response.LongResponse;
import com.netease.nimlib.protocol.response.PacketSpec;

/**
 * The recent sessions' timetag.
 */
@PacketSpec(service = 7, commands = "11")
public class TimestampResponse extends LongResponse {
}
