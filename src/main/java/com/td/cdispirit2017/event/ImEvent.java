/*
 * Wraps one IM push for EventBus subscribers. They switch on getType and read the raw push from
 * getMessage. Both fields are fixed when the event is built.
 */
package com.td.cdispirit2017.event;

import com.tencent.mars.wrapper.remote.PushMessage;

/**
 * A push of the IM server, posted on EventBus by the push listener: what kind it is and the message itself.
 */
public class ImEvent {
    public enum ImEventType {
        /**
         * CONN_SUCCESS is posted for push 769 and RECV_CRYPT_MESSAGE for push 772, both by
         * PushMessageListener.
         */
        CONN_SUCCESS, RECV_CRYPT_MESSAGE
    }

    private final ImEventType type;
    private final PushMessage message;

    public ImEvent(ImEventType type, PushMessage message) {
        this.type = type;
        this.message = message;
    }

    public ImEventType getType() {
        return type;
    }

    public PushMessage getMessage() {
        return message;
    }
}
