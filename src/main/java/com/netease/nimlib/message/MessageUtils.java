/*
 * Works on lists of MessageImpl after conversion. It fills a missing direction and status, marks
 * local file attachments as transferred, splits revoked messages out for removal, filters by time,
 * and turns a message into its session's recent-session row. The id set from extractIds feeds
 * filterMessages and groupMessages, and the toRemove list from groupMessages goes to
 * removeMessages. createRecentSession builds the session row, and updateStatus stores it through
 * MessageHelper.
 */
package com.netease.nimlib.message;

import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.sdk.message.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.enums.MsgDirection;
import com.netease.nimlib.sdk.msg.enums.MsgStatus;
import com.netease.nimlib.sdk.msg.enums.TransferStatus;
import com.netease.nimlib.sdk.msg.model.SessionInfo;
import com.netease.nimlib.transport.packet.model.FieldMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

    /** The uuids of the revoked messages among these. */
    public static Set<String> extractIds(List<MessageImpl> messages) {
        Set<String> ids = new HashSet<>();
        for (MessageImpl message : messages) {
            // Only messages flagged revoked (tag 14 when converted) are collected; repeated uuids
            // collapse into one entry in the set.
            if (message.isRevoked()) {
                ids.add(message.getUuid());
            }
        }
        return ids;
    }

    /** The messages whose uuid is not one of the ids. */
    public static List<MessageImpl> filterMessages(List<MessageImpl> messages, Set<String> ids) {
        List<MessageImpl> kept = new ArrayList<>(messages.size());
        for (MessageImpl message : messages) {
            // A null id set keeps every message; the order of the kept messages is unchanged.
            if (ids == null || !ids.contains(message.getUuid())) {
                kept.add(message);
            }
        }
        return kept;
    }

    /** Remembers the messages of these maps (their uuids, tag 11) as handled. */
    public static void markSynced(List<FieldMap> maps) {
        for (FieldMap map : maps) {
            // Tag 11 is the uuid that convert uses, so the handled set and converted messages
            // share the same keys.
            MessageStateCache.getInstance().addHandled(map.getString(11));
        }
    }

    public static void normalizeMessages(List<MessageImpl> messages) {
        for (MessageImpl message : messages) {
            normalizeMessage(message);
        }
    }

    /**
     * Fills what a message made without a sender or status lacks: the direction from its sender,
     * then the status of a sent (success) or received (read) message.
     */
    public static void normalizeMessage(MessageImpl message) {
        if (message.getDirection() == null) {
            // A null sender is taken as received.
            boolean out = message.getFromAccount() != null && message.getFromAccount().equals(AccountHelper.getCurrentAccount());
            message.setDirection(out ? MsgDirection.Out : MsgDirection.In);
        }
        if (message.getMsgStatus() == null) {
            // Runs after the direction is settled, so the status always matches it; unread is
            // never assigned here, unlike in MessageConverter.convert.
            message.setMsgStatus(message.getDirection() == MsgDirection.Out ? MsgStatus.success : MsgStatus.read);
        }
    }

    /** A file attachment whose file is already here is marked transferred. */
    public static void attachMetadata(List<MessageImpl> messages) {
        for (MessageImpl message : messages) {
            // Only messages whose content object is a FileAttachment are checked; all others keep
            // their status.
            if (message.getContentObj() instanceof FileAttachment) {
                String path = ((FileAttachment) message.getContentObj()).getFilePath();
                // The status is only ever raised to transferred here; a missing file leaves
                // whatever status the message already had.
                if (path != null && new File(path).exists()) {
                    message.setAttachStatus(TransferStatus.transferred);
                }
            }
        }
    }

    /** A session's messages parted into those kept and the uuids of the ones to remove. */
    public static class GroupResult {
        /**
         * Both lists are null until groupMessages fills them, so hasMessages and needsCleanup must
         * only be called on a result from it.
         */
        public List<MessageImpl> messages;
        public List<String> toRemove;

        public boolean hasMessages() {
            return !messages.isEmpty();
        }

        public boolean needsCleanup() {
            return !toRemove.isEmpty();
        }
    }

    /** Keeps the messages whose uuid is not one of the ids; those that are are to be removed. */
    public static GroupResult groupMessages(ArrayList<MessageImpl> messages, Set<String> ids) {
        GroupResult result = new GroupResult();
        // Example: messages a, b, c with ids {b} give messages [a, c] and toRemove [b]. A null id
        // set keeps every message and removes none.
        result.messages = new ArrayList<>(filterMessages(messages, ids));
        result.toRemove = new ArrayList<>();
        for (MessageImpl message : messages) {
            if (ids != null && ids.contains(message.getUuid())) {
                // A uuid that appears twice among the messages is listed twice in toRemove.
                result.toRemove.add(message.getUuid());
            }
        }
        return result;
    }

    /** Removes the messages from the store. */
    public static void removeMessages(List<String> uuids) {
        MessageHelper.deleteMessages(uuids);
    }

    public static RecentSessionInfo createRecentSession(MessageImpl message) {
        // The message's server time becomes the session's server id.
        return new RecentSessionInfo(message.getSessionId(), message.getSessionType(), message.getFromAccount(),
                message.getTime(), message.getServerTimeValue());
    }

    /** The messages later than the time. */
    public static List<MessageImpl> filterByTime(List<MessageImpl> messages, long time) {
        List<MessageImpl> later = new ArrayList<>(messages.size());
        for (MessageImpl message : messages) {
            // Strictly later: a message whose time equals the cutoff is dropped, so a cutoff of
            // 100 keeps 101 but not 100.
            if (message.getTime() > time) {
                later.add(message);
            }
        }
        return later;
    }

    /** Stores the message as its session's latest, with the session's unread count. */
    public static void updateStatus(MessageImpl message, int unreadCount) {
        RecentSessionInfo session = createRecentSession(message);
        session.setUnreadCount(unreadCount);
        // Replaces the session's whole row, so time, server id and unread all come from this
        // message and this count.
        MessageHelper.saveSessions(Collections.<SessionInfo>singletonList(session));
    }
}
