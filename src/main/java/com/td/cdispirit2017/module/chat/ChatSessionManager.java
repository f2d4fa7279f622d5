package com.td.cdispirit2017.module.chat;

/**
 * The chat sessions of the logged-in user. Only what the exit dialog calls so far: no session is held yet.
 */
public class ChatSessionManager {
    private static final ChatSessionManager instance = new ChatSessionManager();

    public static ChatSessionManager getInstance() {
        return instance;
    }

    public void clear() {
    }
}
