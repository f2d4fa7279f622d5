/*
 * Keeps the list of recent conversations in the local store. saveSession looks for the stored
 * session with the same type and id, reuses it or makes an empty one, stamps it with the current
 * time in seconds and writes it back through DbManager. The manager is a singleton created on
 * first use.
 */
package com.td.cdispirit2017.module.chat;

import com.td.cdispirit2017.database.DbManager;
import com.td.cdispirit2017.model.RecentSession;

/**
 * The recent conversations: opening a conversation puts it in the local RECENTSESSION list, newest first.
 */
public class ChatSessionManager {
    private static ChatSessionManager instance;

    /**
     * Synchronized, so two threads calling it for the first time still share one instance.
     */
    public static synchronized ChatSessionManager getInstance() {
        if (instance == null) {
            instance = new ChatSessionManager();
        }
        return instance;
    }

    /**
     * Saves the conversation (type 1 = single chat with user id, 2/3 = group) as of now, keeping its last
     * content and unread count when it is already listed.
     */
    public void saveSession(int type, int id) {
        RecentSession session = null;
        for (RecentSession s : DbManager.getInstance().loadRecentSessions()) {
            // A session is identified by its type and id together, and the first stored match is
            // used.
            if (s.getPackType() == type && s.getSessionId() == id) {
                session = s;
                break;
            }
        }
        if (session == null) {
            session = new RecentSession();
            session.setPackType((short) type);
            session.setSessionId(id);
            session.setContent("");
        }
        // Milliseconds are turned into whole seconds and cast to int; for example, 123456789 ms
        // becomes 123456.
        session.setTime((int) (System.currentTimeMillis() / 1000));
        DbManager.getInstance().saveRecentSession(session);
    }

    /**
     * Called when the app exits: no session is held in memory (they are in the local store), so nothing to drop.
     */
    public void clear() {
    }
}
