/*
 * A process-wide holder that forwards receipt batches to a pluggable Link and keeps two status
 * numbers per session. Until setLink is called, sendReceipts logs and drops the batch. setStatus
 * writes a session's pair, and the getters read it back.
 */
package com.netease.nimlib.teamcache;

import com.netease.nimlib.log.LogUtil;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends team message receipts over the link that the connection's owner sets, and holds the push
 * and fallback status reported for each session (-1 where none is).
 */
public class ReceiptSender {
    public interface Link {
        void send(List<MessageReceipt> receipts);
    }

    private static final ReceiptSender instance = new ReceiptSender();

    private volatile Link link;
    private final Map<String, int[]> statuses = new ConcurrentHashMap<>();

    public static ReceiptSender getInstance() {
        return instance;
    }

    public void setLink(Link link) {
        this.link = link;
    }

    /**
     * Without a link the receipts are logged and dropped.
     */
    public void sendReceipts(List<MessageReceipt> receipts) {
        // Read once so that a concurrent setLink cannot swap or clear the link between the null
        // check and the send.
        Link current = link;
        if (current == null) {
            LogUtil.warn("ReceiptSender", "no link, " + receipts.size() + " receipts dropped");
            return;
        }
        // A copy is sent, so the link's list is unaffected if the caller changes theirs later.
        current.send(new ArrayList<>(receipts));
    }

    public void setStatus(String sessionId, int pushStatus, int fallbackStatus) {
        // Both values are replaced in one new array, so a reader never sees one old value and one
        // new one. A null sessionId throws.
        statuses.put(sessionId, new int[]{pushStatus, fallbackStatus});
    }

    public int getPushStatus(String sessionId) {
        int[] status = sessionId == null ? null : statuses.get(sessionId);
        return status == null ? -1 : status[0];
    }

    public int getFallbackStatus(String sessionId) {
        int[] status = sessionId == null ? null : statuses.get(sessionId);
        return status == null ? -1 : status[1];
    }
}
