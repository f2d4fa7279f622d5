package com.td.cdispirit2017.chat;

/**
 * The app's end of the IM long link. Only what the exit dialog calls so far: nothing opens the link yet
 * (ImManager is not joined), so there is nothing to close.
 */
public class ChatClient {
    private static final ChatClient instance = new ChatClient();

    public static ChatClient getInstance() {
        return instance;
    }

    public void disconnect() {
    }
}
