/*
 * A mutable holder for one reply string: the sender sets it before posting, and the receiver reads
 * it.
 */
package com.td.cdispirit2017.event;

/**
 * A server reply handed from a request to the screen that waits for it.
 */
public class MessageEvent {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
