package com.netease.nimlib.observer;

import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the SDK's events to the observers that callers register, on the notifying thread.
 */
public class ObserverNotifier {
    public interface Observer<T> {
        void onEvent(T event);
    }

    private static final List<Observer<List<MessageReceipt>>> teamReceiptObservers = new CopyOnWriteArrayList<>();

    /**
     * Registers the observer, or with register false removes it.
     */
    public static void observeTeamReceipts(Observer<List<MessageReceipt>> observer, boolean register) {
        if (register) {
            teamReceiptObservers.add(observer);
        } else {
            teamReceiptObservers.remove(observer);
        }
    }

    public static void notifyTeamReceipts(List<MessageReceipt> receipts) {
        for (Observer<List<MessageReceipt>> observer : teamReceiptObservers) {
            observer.onEvent(receipts);
        }
    }
}
