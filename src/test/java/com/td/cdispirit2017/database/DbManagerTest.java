/*
 * Checks DbManager's chat tables against a database opened for each test under a name built from
 * the user id and the server address. setUp sets BaseApplication.uid to 2 before opening, and
 * outgoing messages load back with sender 2, so the current user id feeds what is read. Tests
 * cover message pages with ids and read flags, recent sessions ordered by time with unread counts,
 * groups with search, per-user read marks, and push ids. msg builds messages, and render flattens
 * a list into one string that can be compared.
 */
package com.td.cdispirit2017.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.model.ChatMessage;
import com.td.cdispirit2017.model.RecentSession;
import com.td.cdispirit2017.model.entity.Group;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat side of the local store: conversation messages, recent sessions, groups, read markers
 * and push ids.
 */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {
    private DbManager db;

    @Before
    public void setUp() {
        // Set before open; outgoing rows load back with sender 2, while incoming rows in the
        // USER_7 table load back with sender 7.
        BaseApplication.uid = 2;
        db = DbManager.getInstance();
        // Opened fresh for every test and closed in tearDown.
        db.open(RuntimeEnvironment.getApplication(), "2_http://127.0.0.1");
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * The timestamp is set to the id, so ordering by time and ordering by id agree.
     */
    private static ChatMessage msg(long id, String content, boolean outgoing, int readFlag, int type) {
        ChatMessage m = new ChatMessage();
        m.setMsgId(id);
        m.setContent(content);
        m.setOutgoing(outgoing);
        m.setReadFlag(readFlag);
        m.setMsgType((short) type);
        m.setTimestamp((int) id);
        return m;
    }

    /**
     * Renders one record per message: id and content, then > for outgoing or < for incoming, the
     * sender, r and the read flag, t and the type, and a semicolon, as in "101hi<7 r1 t0;".
     */
    private static String render(List<ChatMessage> msgs) {
        StringBuilder sb = new StringBuilder();
        for (ChatMessage m : msgs) {
            sb.append(m.getMsgId()).append(m.getContent()).append(m.isOutgoing() ? ">" : "<")
                    .append(m.getSenderId()).append(" r").append(m.getReadFlag())
                    .append(" t").append(m.getMsgType()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void messagesLoadBackNewestFirstWithReadStateAndPages() {
        // An incoming message, id 101, already read.
        db.saveMessage("USER_7", msg(101, "hi", false, 1, 0));
        // sent, not yet acknowledged: a temporary id keeps it off the first page
        int row = db.saveMessage("USER_7", msg(-1, "yo", true, 0, 0));
        // After this update the row loads back with id 102 and read flag 1, so the temporary id is
        // replaced by the real one.
        db.updateMessageFlags("USER_7", row, 102, 0, 1);
        List<ChatMessage> history = new ArrayList<>();
        for (int id = 95; id <= 97; id++) history.add(msg(id, "h", false, 1, 2));
        // Three older messages, ids 95 to 97 with type 2, saved in one batch; the batch returns
        // true.
        assertTrue(db.saveMessages("USER_7", history));

        // Newest first by id: 102, 101, 97, 96, 95, with the updated row now at the top.
        assertEquals("102yo>2 r1 t0;101hi<7 r1 t0;97h<7 r1 t2;96h<7 r1 t2;95h<7 r1 t2;",
                render(db.loadMessages("USER_7", 0)));
        // With 97 as the second argument only messages older than 97 come back, which is the next
        // page; 0 returns all of them from the newest.
        assertEquals("96h<7 r1 t2;95h<7 r1 t2;", render(db.loadMessages("USER_7", 97)));
    }

    @Test
    public void recentSessionsSaveAndLoadByTimeWithUnreadCount() {
        List<RecentSession> list = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            RecentSession s = new RecentSession();
            s.setPackType((short) 1);
            s.setSessionId(i);
            s.setContent("c" + i);
            s.setTime(100 * i);
            s.setUnreadCount(i);
            list.add(s);
        }
        // Two sessions, ids 1 and 2, at times 100 and 200 with 1 and 2 unread.
        assertTrue(db.saveRecentSessions(list));
        RecentSession again = list.get(0);
        // Saving session 1 again with time 300 and 5 unread replaces its row, since the size stays
        // 2.
        again.setTime(300);
        again.setUnreadCount(5);
        db.saveRecentSession(again);

        List<RecentSession> loaded = db.loadRecentSessions();
        assertEquals(2, loaded.size());
        // Time 300 now puts session 1 ahead of session 2 at time 200, so sessions load with the
        // latest time first.
        assertEquals(1, loaded.get(0).getSessionId());
        assertEquals(5, loaded.get(0).getUnreadCount());
        // Clears only the session whose pack type and id are both 1; session 2 keeps its 2 unread.
        db.clearUnreadCount(1, 1);
        assertEquals(0, db.loadRecentSessions().get(0).getUnreadCount());
        assertEquals(2, db.loadRecentSessions().get(1).getUnreadCount());
    }

    @Test
    public void groupsReadMarkersAndPushIdsSaveAndLoad() {
        Group g = new Group();
        g.setGroup_id(12);
        g.setType("im");
        g.setGroup_name("项目组");
        g.setGroup_num(3);
        g.setGroup_creator(2);
        List<Group> groups = new ArrayList<>();
        groups.add(g);
        assertTrue(db.saveGroups(groups));
        // The im group with id 12 is found under the key IM_12.
        Group q = db.queryGroup("IM_12");
        assertEquals("项目组", q.getGroup_name());
        assertEquals(3, q.getGroup_num());
        // Found by part of its name; the type comes back as "2", not the "im" it was saved with.
        assertEquals("2", db.searchGroups("项目").get(0).getType());
        // saveGroups made the group's conversation table
        assertTrue(db.saveMessage("IM_12", msg(1, "m", false, 0, 0)) > 0);

        // The read-mark table has to exist before marks are saved into it.
        db.createUserReadTable();
        db.saveUserMaxReadId(7, 100);
        db.saveUserMaxReadId(7, 120);
        // After two saves for user 7, the later and larger value, 120, is read back.
        assertEquals(120, db.getUserMaxReadId(7, 1));

        db.saveJpushId(5);
        db.saveJpushId(9);
        // Push ids load back in the order they were saved, and clearJpushIds leaves none.
        assertEquals(List.of(5, 9), db.loadJpushIds());
        db.clearJpushIds();
        assertTrue(db.loadJpushIds().isEmpty());
    }
}
