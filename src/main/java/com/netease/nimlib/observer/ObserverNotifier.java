/*
 * Keeps one static observer list per kind of event. Each event is delivered by calling every
 * registered observer in registration order, on the caller's thread. observe adds or removes an
 * observer, and post walks the list. The lists are CopyOnWriteArrayList, so each post iterates a
 * snapshot. An observer added or removed during a post therefore only affects later posts, and no
 * ConcurrentModificationException arises.
 */
package com.netease.nimlib.observer;

import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.message.RecentSessionInfo;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.ReadReceipt;
import com.netease.nimlib.sdk.msg.model.SessionEvent;
import com.netease.nimlib.sdk.msg.model.SessionInfo;
import com.netease.nimlib.sdk.msg.model.TimedKey;
import com.netease.nimlib.sdk.sync.model.RecordChanges;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the SDK's events to the observers that callers register, on the notifying thread.
 */
public class ObserverNotifier {
    /**
     * Receives one call per notify. An exception it throws propagates to the notifier and stops
     * the remaining observers of that post.
     */
    public interface Observer<T> {
        void onEvent(T event);
    }

    /**
     * Static, so registrations last for the life of the process and are shared by every caller; an
     * observer that is never removed stays referenced.
     */
    private static final List<Observer<List<MessageReceipt>>> teamReceiptObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<MessageImpl>>> messageObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<RecentSessionInfo>>> recentSessionObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<SessionInfo>>> sessionInfoObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<SessionEvent>>> sessionEventObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<ReadReceipt>> readReceiptObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<TimedKey>>> timedKeyObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<RecordChanges>> recordObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<Map<String, Object>>> eventObservers = new CopyOnWriteArrayList<>();

    /**
     * Registers the observer, or with register false removes it.
     */
    public static void observeTeamReceipts(Observer<List<MessageReceipt>> observer, boolean register) {
        observe(teamReceiptObservers, observer, register);
    }

    public static void notifyTeamReceipts(List<MessageReceipt> receipts) {
        post(teamReceiptObservers, receipts);
    }

    /** Messages received or synced. */
    public static void observeMessages(Observer<List<MessageImpl>> observer, boolean register) {
        observe(messageObservers, observer, register);
    }

    public static void notifyMessages(List<MessageImpl> messages) {
        post(messageObservers, messages);
    }

    /**
     * Wraps the message in an immutable singleton list, so observers get the same type as for
     * batches.
     */
    public static void notifyMessage(MessageImpl message) {
        post(messageObservers, Collections.singletonList(message));
    }

    /** Sessions that roaming or offline messages changed. */
    public static void observeRecentSessions(Observer<List<RecentSessionInfo>> observer, boolean register) {
        observe(recentSessionObservers, observer, register);
    }

    public static void notifyRecentSessions(List<RecentSessionInfo> sessions) {
        post(recentSessionObservers, sessions);
    }

    /** Sessions of a synced session list. */
    public static void observeSessionInfos(Observer<List<SessionInfo>> observer, boolean register) {
        observe(sessionInfoObservers, observer, register);
    }

    public static void notifySessionInfos(List<SessionInfo> sessions) {
        post(sessionInfoObservers, sessions);
    }

    public static void observeSessionEvents(Observer<List<SessionEvent>> observer, boolean register) {
        observe(sessionEventObservers, observer, register);
    }

    public static void notifySessionEvents(List<SessionEvent> events) {
        post(sessionEventObservers, events);
    }

    public static void observeReadReceipt(Observer<ReadReceipt> observer, boolean register) {
        observe(readReceiptObservers, observer, register);
    }

    public static void notifyReadReceipt(ReadReceipt receipt) {
        post(readReceiptObservers, receipt);
    }

    public static void observeTimedKeys(Observer<List<TimedKey>> observer, boolean register) {
        observe(timedKeyObservers, observer, register);
    }

    public static void notifyTimedKeys(List<TimedKey> keys) {
        post(timedKeyObservers, keys);
    }

    public static void observeRecordChanges(Observer<RecordChanges> observer, boolean register) {
        observe(recordObservers, observer, register);
    }

    public static void notifyRecordChanges(RecordChanges changes) {
        post(recordObservers, changes);
    }

    /** Events the server pushes (event errors). */
    public static void observeEvent(Observer<Map<String, Object>> observer, boolean register) {
        observe(eventObservers, observer, register);
    }

    public static void notifyEvent(Map<String, Object> event) {
        post(eventObservers, event);
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            // No duplicate check: an observer registered twice is called twice for each event.
            observers.add(observer);
        } else {
            // Removes one occurrence, matched by equals; removing an observer that was never
            // registered does nothing.
            observers.remove(observer);
        }
    }

    private static <T> void post(List<Observer<T>> observers, T event) {
        // Every observer receives the same event instance, so a change one observer makes to a
        // list or map is seen by the observers after it.
        for (Observer<T> observer : observers) {
            observer.onEvent(event);
        }
    }
}
