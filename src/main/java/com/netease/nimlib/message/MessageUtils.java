package com.netease.nimlib.message;

/**
 * Helpers on messages.
 */
public class MessageUtils {
    /**
     * The key of a message in its header: its uuid.
     */
    public static String getMessageKey(MessageImpl message) {
        return message.getUuid();
    }
}
