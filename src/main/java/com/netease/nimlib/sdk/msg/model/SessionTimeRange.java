/*
 * Immutable session id with a start and end time; the constructor does not check that start
 * precedes end.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class SessionTimeRange implements Serializable {
    private final String sessionId;
    private final long startTime;
    private final long endTime;

    public SessionTimeRange(String sessionId, long startTime, long endTime) {
        this.sessionId = sessionId;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
