/*
 * Collects team message receipts into a batch dispatcher held by a singleton. When a batch is
 * dispatched, it reduces the batch to one receipt per message id, then passes the list to
 * ReceiptSender and then to observers. submitReceipts queues receipts, and flush forwards to the
 * dispatcher's flush.
 */
package com.netease.nimlib.teamcache;

import com.netease.nimlib.dispatch.batch.BatchDispatcher;
import com.netease.nimlib.observer.ObserverNotifier;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamReceiptNotifier {

    private ReceiptBatchTask receiptTask = new ReceiptBatchTask();

    public void submitReceipts(List<MessageReceipt> receipts) {
        receiptTask.add(receipts);
    }

    public void flush() {
        receiptTask.flush();
    }

    public static TeamReceiptNotifier getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        final static TeamReceiptNotifier instance = new TeamReceiptNotifier();
    }

    private class ReceiptBatchTask extends BatchDispatcher<MessageReceipt> {

        private ReceiptBatchTask() {
            super(300, "NIM_TEAM_MSG_RECEIPT_NOTIFIER");
        }

        @Override
        public void onDispatch(List<MessageReceipt> data) {
            if (data == null) {
                return;
            }

            // keep only the receipt with the highest count per message
            Map<String, MessageReceipt> receiptMap = new HashMap<>(data.size());
            for (MessageReceipt receipt : data) {
                MessageReceipt kept = receiptMap.get(receipt.getMessageId());
                if (kept == null) {
                    receiptMap.put(receipt.getMessageId(), receipt);
                } else {
                    // The comparison is strict, so on a tie the first receipt seen is kept; e.g.
                    // acks 2, 5, 5 for one message keep the first 5.
                    if (receipt.getAckCount() > kept.getAckCount()) {
                        receiptMap.put(receipt.getMessageId(), receipt);
                    }
                }
            }

            // The input list is refilled in place in HashMap order, not arrival order, and that
            // same list goes to the sender and then to the observers.
            data.clear();
            data.addAll(receiptMap.values());
            ReceiptSender.getInstance().sendReceipts(data);
            ObserverNotifier.notifyTeamReceipts(data);

        }

    }

}
