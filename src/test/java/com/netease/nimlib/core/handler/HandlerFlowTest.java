/*
 * Drives the messaging layer end to end under Robolectric. Each test feeds raw packets into
 * ProtocolManager.receive. It then checks the database, the nim_sync preferences, the registered
 * observers, the acks written to the in-memory link, and the callbacks of requests sent earlier.
 * request sends an empty packet and reads its code back from the link so that a reply can be
 * matched to it. receive frames a header and body the way the server would, and sent parses what
 * the layer wrote back. setUp must run first to give the layer its context, the account "me" and
 * the link.
 */
package com.netease.nimlib.core.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.cache.CacheManager;
import com.netease.nimlib.core.ProtocolManager;
import com.netease.nimlib.core.SyncConfig;
import com.netease.nimlib.core.priority.RequestPriority;
import com.netease.nimlib.core.request.config.MsgListConfig;
import com.netease.nimlib.core.request.config.TimedKeyConfig;
import com.netease.nimlib.message.MessageConverter;
import com.netease.nimlib.message.MessageDatabase;
import com.netease.nimlib.message.MessageHelper;
import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.message.RecentSessionInfo;
import com.netease.nimlib.message.TimedKeyEntry;
import com.netease.nimlib.network.core.PacketHeader;
import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.observer.ObserverNotifier;
import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.LongResult;
import com.netease.nimlib.sdk.msg.enums.MsgDirection;
import com.netease.nimlib.sdk.msg.enums.MsgStatus;
import com.netease.nimlib.sdk.msg.model.ReadReceipt;
import com.netease.nimlib.sdk.msg.model.TimedKey;
import com.netease.nimlib.sdk.sync.model.RecordChanges;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/** Each handler family run as the layer runs it: bytes, registry, handler, store, observers, link, waiting request. */
@RunWith(RobolectricTestRunner.class)
public class HandlerFlowTest {

    /**
     * Receives every packet the layer writes; request and sent read it and then reset it, so each
     * check sees only new output.
     */
    private final ByteArrayOutputStream link = new ByteArrayOutputStream();
    /**
     * Undo actions collected by observe, run in tearDown.
     */
    private final List<Runnable> unregister = new ArrayList<>();

    @Before
    public void setUp() {
        // The Robolectric application gives the layer a context for its database and preferences.
        // Account "me" is what the assertions below use to tell incoming from outgoing messages.
        SdkConfig.getInstance().context = RuntimeEnvironment.getApplication();
        AccountHelper.setCurrentAccount("me");
        ProtocolManager.getInstance().setLink(link);
    }

    @After
    public void tearDown() {
        // Removes every observer registered through observe, so none keeps collecting events after
        // its test.
        unregister.forEach(Runnable::run);
    }

    /** Sends a waiting request; its answer lands in answer (response, result). Returns its code. */
    private short request(Object config, Object[] answer) {
        // Service 7, command 0, empty body: only the code that send assigns matters, because the
        // reply is matched by it.
        Packet packet = new Packet() {
            public ByteWriter encode() { return new ByteWriter(); }
            public byte getServiceType() { return 7; }
            public byte getCommandType() { return 0; }
        };
        packet.setConfig(config);
        // The callback puts the response in answer[0] and the result in answer[1], the slots each
        // test asserts on.
        packet.setCallback((response, result) -> { answer[0] = response; answer[1] = result; });
        ProtocolManager.getInstance().send(packet, RequestPriority.DEFAULT);
        // The code is read back from the header written to the link, because a reply must carry it
        // for the pending request to be found.
        short code = PacketHeader.readFrom(new PacketReader(link.toByteArray())).getCode();
        link.reset();
        return code;
    }

    private static void receive(int service, int command, int code, int status, Consumer<ByteWriter> body) {
        ByteWriter writer = new ByteWriter();
        if (body != null) body.accept(writer);
        PacketHeader header = new PacketHeader((byte) service, (byte) command, (short) code, status);
        // The header's size field tells the reader how many body bytes follow it.
        header.setSize(writer.size());
        ByteWriter out = new ByteWriter();
        header.writeTo(out);
        out.writeBytes(writer.toByteArray());
        ProtocolManager.getInstance().receive(out.toByteArray());
    }

    private static void receive(int command, Consumer<ByteWriter> body) {
        // Code 0 and status 200 make a server push rather than an answer to a request.
        receive(7, command, 0, 200, body);
    }

    /** The packets written to the link: "service/command", then the body's reader. */
    private List<Object> sent() {
        PacketReader r = new PacketReader(link.toByteArray());
        List<Object> packets = new ArrayList<>();
        // Reads header after header, taking exactly the body size each one declares, so packets
        // written in one test come back in order.
        while (r.remaining() > 0) {
            PacketHeader header = PacketHeader.readFrom(r);
            byte[] body = new byte[header.getSize()];
            for (int i = 0; i < body.length; i++) body[i] = r.readByte();
            // Each packet adds two entries, its "service/type" text and then a reader over its
            // body, so get(1) is the first body.
            packets.add(header.getService() + "/" + header.getType());
            packets.add(new PacketReader(body));
        }
        link.reset();
        return packets;
    }

    private <T> List<T> observe(BiConsumer<ObserverNotifier.Observer<T>, Boolean> registrar) {
        List<T> events = new ArrayList<>();
        ObserverNotifier.Observer<T> observer = events::add;
        // true registers the observer; the same registrar called with false unregisters it, which
        // is queued for tearDown.
        registrar.accept(observer, true);
        unregister.add(() -> registrar.accept(observer, false));
        return events;
    }

    private static FieldMap map(Object... tagsAndValues) {
        FieldMap map = new FieldMap();
        // Tags and values alternate, so map(1, "x", 4, 5) puts "x" under 1 and 5 under 4; tags
        // must be Integers.
        for (int i = 0; i < tagsAndValues.length; i += 2) map.put((Integer) tagsAndValues[i], tagsAndValues[i + 1]);
        return map;
    }

    /** A message map: session type, receiver, sender, time, server id, uuid. */
    private static FieldMap msg(int type, String to, String from, long time, long serverId, String uuid) {
        return map(0, type, 1, to, 2, from, 7, time, 12, serverId, 11, uuid, 8, 0, 9, "hi");
    }

    private static Consumer<ByteWriter> maps(FieldMap... maps) {
        // Writes the maps as one list in the decoder's own list format, the body shape of the
        // batch commands.
        return w -> PacketDecoder.writeList(w, Arrays.asList(maps));
    }

    private static String row(String sql, String... args) {
        Cursor c = MessageDatabase.get().rawQuery(sql, args);
        // Rows are joined by ';' and columns by '|'. Two rows (x) and (y) give "x;y", one row
        // (bob, 200, 0) gives "bob|200|0", and no rows give "".
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) for (int i = 0; i < c.getColumnCount(); i++) s.append(i == 0 && s.length() > 0 ? ";" : i > 0 ? "|" : "").append(c.getString(i));
        c.close();
        return s.toString();
    }

    private static SharedPreferences prefs() {
        // The file where the sync handlers keep their timestamps and id lists.
        return RuntimeEnvironment.getApplication().getSharedPreferences("nim_sync", Context.MODE_PRIVATE);
    }

    private static List<Long> ids(PacketReader body) {
        List<Long> ids = new ArrayList<>();
        // A count followed by that many longs, the shape of the ack bodies checked below.
        for (int n = body.readCount(); n > 0; n--) ids.add(body.readLong());
        return ids;
    }

    @Test
    public void messageListAnswersTheRequestMergesLocalStatusAndStoresNewMessages() {
        // u3 is stored before the reply so that its local status can be compared with the server's
        // copy.
        MessageHelper.saveMessage(MessageConverter.convert(msg(0, "me", "bob", 300, 3, "u3"), true));
        Object[] answer = new Object[2];
        short code = request(new MsgListConfig(true, 100), answer);
        // The reply carries the request's code, so it answers the pending request. u1 arrives
        // twice, and u2 is a message this account sent to bob.
        receive(7, 7, code, 200, maps(msg(0, "me", "bob", 200, 1, "u1"), msg(0, "me", "bob", 200, 1, "u1"),
                msg(0, "bob", "me", 50, 2, "u2"), msg(0, "me", "bob", 300, 3, "u3")));

        @SuppressWarnings("unchecked") List<MessageImpl> got = (List<MessageImpl>) answer[1];
        assertEquals(3, got.size()); // the duplicate u1 skipped
        // Sent to "me" by bob, so it is incoming and filed under bob's session.
        assertEquals("u1|bob|In|read", got.get(0).getUuid() + "|" + got.get(0).getSessionId() + "|" + got.get(0).getDirection() + "|" + got.get(0).getMsgStatus());
        assertEquals(MsgDirection.Out, got.get(1).getDirection());
        assertEquals("bob", got.get(1).getSessionId());
        assertEquals(MsgStatus.unread, got.get(2).getMsgStatus()); // the stored status wins
        assertEquals(200, MessageHelper.getLocalTimestamp("u1"));
        assertEquals(0, MessageHelper.getLocalTimestamp("u2")); // before the sync time
        // The reply also writes bob's session row.
        assertEquals("bob|200|0", row("SELECT session_id, time, unread FROM session"));
        // Answering removed the request from the pending table, so the same code cannot be
        // answered twice.
        assertNull(ProtocolManager.getInstance().takePending(code));

        Object[] failed = new Object[2];
        short failedCode = request(null, failed);
        receive(7, 8, failedCode, 500, null); // a failed query: answered, with no result
        assertEquals(500, ((HttpResult) failed[0]).getHttpCode());
        assertNull(failed[1]);

        Object[] found = new Object[2];
        short queryCode = request(null, found);
        // The first map has no uuid under tag 11.
        receive(7, 8, queryCode, 200, maps(map(0, 0, 1, "me", 2, "bob"), msg(0, "me", "bob", 400, 4, "u4")));
        @SuppressWarnings("unchecked") List<MessageImpl> queried = (List<MessageImpl>) found[1];
        assertEquals(1, queried.size()); // the entry with no uuid left out
        assertEquals("u4", queried.get(0).getUuid());
    }

    @Test
    public void roamingAndOfflineMessagesAreStoredNotifiedAndOfflineOnesAcked() {
        // r1 is stored first, so the revoked copy in the batch has something to remove.
        MessageHelper.saveMessage(MessageConverter.convert(msg(1, "t1", "ann", 90, 23, "r1"), false));
        List<List<RecentSessionInfo>> recents = observe(ObserverNotifier::observeRecentSessions);
        List<List<MessageImpl>> messages = observe(ObserverNotifier::observeMessages);
        FieldMap revoked = msg(1, "t1", "ann", 90, 23, "r1");
        // Tag 14 set to 1 marks this copy as revoked.
        revoked.put(14, 1);
        // Command 4 is an offline batch: one message from bob to "me" and three in team t1.
        receive(4, maps(msg(0, "me", "bob", 100, 11, "a1"), msg(1, "t1", "ann", 110, 21, "b1"),
                msg(1, "t1", "me", 120, 22, "b2"), revoked));

        // All three kept messages were stored with their own times.
        assertEquals(100 + 110 + 120, MessageHelper.getLocalTimestamp("a1") + MessageHelper.getLocalTimestamp("b1")
                + MessageHelper.getLocalTimestamp("b2"));
        assertEquals(0, MessageHelper.getLocalTimestamp("r1")); // the revoked one removed
        assertEquals(1, recents.size());
        // One notification that lists both sessions, bob and t1.
        assertEquals(2, recents.get(0).size());
        assertTrue(messages.isEmpty()); // offline batches notify sessions, not messages
        List<Object> acks = sent();
        // One-to-one messages are acked on 7/2 with their server ids, here only 11.
        assertEquals("7/2", acks.get(0));
        assertEquals(Collections.singletonList(11L), ids((PacketReader) acks.get(1)));
        // Team messages are acked on 8/3; the revoked message's id, 23, counts against 21 and 22.
        assertEquals("8/3", acks.get(2));
        assertEquals(Collections.singletonList(23L), ids((PacketReader) acks.get(3))); // the team's highest id

        receive(3, maps(msg(0, "bob", "me", 130, 12, "a2"), msg(0, "bob", "me", 130, 12, "a2"))); // online roaming: the messages themselves
        assertEquals(1, messages.get(0).size()); // the duplicate a2 skipped
        assertEquals("a2", messages.get(0).get(0).getUuid());
        // Command 3 writes no ack.
        assertTrue(sent().isEmpty());
    }

    @Test
    public void sessionEventsAndSessionListAreStoredAndNotified() {
        List<?> events = observe(ObserverNotifier::observeSessionEvents);
        List<?> sessions = observe(ObserverNotifier::observeSessionInfos);
        // Command 5 carries its values as strings, and session_event stores them as read.
        receive(5, maps(map(0, "0", 1, "me", 2, "bob", 7, "500", 12, "9")));
        assertEquals("bob|0|500|9", row("SELECT session_id, session_type, time, server_id FROM session_event"));
        assertEquals(1, events.size());

        // Command 6 body: the list of session ids, a flag, then the session maps.
        receive(6, w -> {
            PacketDecoder.writeStringList(w, Arrays.asList("bob", "t1"));
            w.writeBoolean(true);
            maps(map(0, 1, 1, "t1", 2, "ann", 7, 900, 12, 5)).accept(w);
        });
        assertEquals("t1|1|ann|900", row("SELECT session_id, session_type, from_account, time FROM session"));
        // The id list is saved as JSON text in the preferences.
        assertEquals("[\"bob\",\"t1\"]", prefs().getString("session_ids", null));
        assertEquals(1, sessions.size());
        assertFalse(MessageDatabase.get().inTransaction()); // the transaction ended
    }

    @Test
    public void readReceiptsAreNotifiedOnceRememberedAndAcked() {
        // 100 is already recorded as seen before any receipt arrives.
        SyncConfig.saveSavedIds("[100]");
        List<ReadReceipt> receipts = observe(ObserverNotifier::observeReadReceipt);
        // A push on 7/16 with code 5; the value under tag 1, 200, becomes the receipt's timestamp.
        receive(7, 16, 5, 200, w -> w.writeField(map(1, "200", 2, "bob", 4, "210", 5, "u1")));
        assertEquals(200, receipts.get(0).getTimestamp());
        List<Object> ack = sent();
        assertEquals("7/16", ack.get(0));
        PacketReader body = (PacketReader) ack.get(1);
        // The ack echoes the incoming code as a short, then gives the timestamp.
        assertEquals(5, body.readShort());
        assertEquals(200, body.readLong());
        // 200 is appended to the seen list.
        assertEquals("[100,200]", prefs().getString("saved_ids", null));

        // Command 17 batch: 100 was already seen and 300 is new.
        receive(17, maps(map(1, "100", 2, "bob", 4, "1"), map(1, "300", 2, "ann", 4, "1")));
        assertEquals(2, receipts.size()); // 100 was remembered
        assertEquals(300, receipts.get(1).getTimestamp());
        List<Object> sync = sent();
        assertEquals("7/17", sync.get(0));
        // The sync ack lists only the newly handled 300. That value also becomes last_msg_time,
        // and the seen list is then emptied.
        assertEquals(Collections.singletonList(300L), ids((PacketReader) sync.get(1)));
        assertEquals(300, prefs().getLong("last_msg_time", 0));
        assertEquals("[]", prefs().getString("saved_ids", null));
    }

    @Test
    public void recentSessionTimetagAnswersAndUpdatesAreSavedAsMessages() {
        Object[] answer = new Object[2];
        short code = request(null, answer);
        // Command 11 answers with a long, which is both the request's result and the saved
        // timestamp.
        receive(7, 11, code, 200, w -> w.writeLong(1234));
        assertEquals(1234L, answer[1]);
        assertEquals(1234, prefs().getLong("timestamp", 0));

        List<List<MessageImpl>> messages = observe(ObserverNotifier::observeMessages);
        // Command 10 pushes one update map. Tag 6 becomes the local timestamp read below, and tag
        // 7 the saved timestamp.
        receive(10, w -> w.writeField(map(1, 1, 2, "bob", 3, "me", 5, "bob", 6, 700, 7, 77)));
        assertEquals(700, MessageHelper.getLocalTimestamp("bob"));
        MessageImpl message = messages.get(0).get(0);
        // Tag 1 set to 1 gives a P2P session here, and the saved message counts as read.
        assertEquals("bob|P2P|read", message.getSessionId() + "|" + message.getSessionType() + "|" + message.getMsgStatus());
        assertEquals(77, prefs().getLong("timestamp", 0));
    }

    @Test
    public void timedKeysAreStoredCachedAndOnlyNewerOnesKept() {
        Object[] answer = new Object[2];
        short code = request(new TimedKeyConfig("k", 500), answer);
        // The answer is the long 450, stored as k's timestamp, while the request's result stays
        // null.
        receive(7, 12, code, 200, w -> w.writeLong(450));
        assertTrue(((HttpResult) answer[0]).isSuccess());
        assertNull(answer[1]);
        assertEquals(450, MessageHelper.queryTimedKeys(Arrays.asList("k")).get("k").timestamp);
        assertEquals(450, CacheManager.getInstance().get(TimedKey.class, "k").getTimestamp());

        // j is stored with timestamp 1 and server timestamp 100 before the push.
        MessageHelper.saveTimedKeyEntries(Arrays.asList(new TimedKeyEntry("j", 1, 100)));
        List<List<TimedKey>> keys = observe(ObserverNotifier::observeTimedKeys);
        // Command 14 body: a time, 999, which is saved as timed_key_time, then the key maps.
        receive(14, w -> {
            w.writeLong(999);
            maps(map(1, "j", 2, 1, 3, 100), map(1, "k", 2, 1, 3, 600)).accept(w);
        });
        // Only k is notified: its 600 is newer than the stored 450, while j's 100 equals what is
        // already stored.
        assertEquals("k:600", keys.get(0).get(0).getKey() + ":" + keys.get(0).get(0).getTimestamp());
        assertEquals(1, keys.get(0).size());
        // k's row now holds 600 in both columns, and j's row keeps its earlier values.
        assertEquals("j|1|100;k|600|600", row("SELECT key, timestamp, server_timestamp FROM timed_key ORDER BY key"));
        assertEquals(999, prefs().getLong("timed_key_time", 0));
    }

    @Test
    public void acksEventsAndSyncRecords() {
        Object[] ack = new Object[2];
        // Command 18 answers a request with a string list, and each id is stored as an ack row.
        receive(7, 18, request(null, ack), 200, w -> PacketDecoder.writeStringList(w, Arrays.asList("x", "y")));
        assertTrue(((HttpResult) ack[0]).isSuccess());
        assertEquals("x;y", row("SELECT id FROM ack ORDER BY id"));

        Object[] event = new Object[2];
        // Command 19's answer is JSON text, handed back parsed into a map.
        receive(7, 19, request(null, event), 200, w -> w.writeString("{\"a\":1}"));
        assertEquals(1, ((Map<?, ?>) event[1]).get("a"));
        List<Map<String, Object>> errors = observe(ObserverNotifier::observeEvent);
        // Command 20 is a push, and its JSON goes to the event observers.
        receive(20, w -> w.writeString("{\"code\":7}"));
        assertEquals(7, errors.get(0).get("code"));

        List<RecordChanges> changes = observe(ObserverNotifier::observeRecordChanges);
        // Command 15 pushes sync records. The second record has only an account and a time, so its
        // nick and extra are null.
        receive(15, maps(map(4, "ann", 6, "Ann", 11, "30", 13, "ex"), map(4, "bob", 11, "50")));
        assertEquals("ann|Ann|ex;bob|null|null", row("SELECT accid, nick, extra FROM sync_record ORDER BY accid"));
        // The larger record time, 50 against 30, is the one kept.
        assertEquals(50, prefs().getLong("record_time", 0));
        assertEquals("ann", changes.get(0).getItems().get(0).getAccid());
        // ann is reported as a changed item and bob in the account list.
        assertEquals(Arrays.asList("bob"), changes.get(0).getAccounts());

        Object[] plain = new Object[2]; // a reply no handler takes answers with itself
        // Service 8, command 25 has no handler of its own, so the long body comes back wrapped in
        // a LongResult.
        receive(8, 25, request(null, plain), 200, w -> w.writeLong(25));
        assertEquals(25L, ((LongResult) plain[1]).getValue());
    }
}
