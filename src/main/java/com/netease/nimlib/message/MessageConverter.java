/*
 * Builds MessageImpl objects from the tagged field maps of received or synced messages, and
 * derives session keys, recent-session summaries and sender nicks from them. convert reads the
 * tags directly. It compares the sender with AccountHelper's current account to pick the
 * direction, the status and, in a P2P session, which side is the peer. The current account must
 * therefore be set before any map is converted. buildRecentSession and completeMessages then work
 * on lists of messages that convert has already produced.
 */
package com.netease.nimlib.message;

import android.text.TextUtils;

import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.sdk.msg.enums.MsgDirection;
import com.netease.nimlib.sdk.msg.enums.MsgStatus;
import com.netease.nimlib.sdk.msg.enums.SessionType;
import com.netease.nimlib.transport.packet.model.FieldMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the field map of a received message into a MessageImpl. Tags: 0 session type, 1 receiver
 * (peer account or team id), 2 sender, 6 robot account, 7 time, 8 message type, 9 content, 11 the
 * message's uuid, 12 its server id, 13 1 for a message out of the server's history, 14 1 for a
 * revoked message.
 */
public class MessageConverter {

    /**
     * Same as the three-argument form with filterLocal false.
     */
    public static MessageImpl convert(FieldMap fieldMap, boolean unread) {
        return convert(fieldMap, unread, false);
    }

    /**
     * null for a map with no uuid. The session is the peer (or the team) seen from the current
     * account; a received message is unread or read as asked, a sent one succeeded.
     */
    public static MessageImpl convert(FieldMap fieldMap, boolean unread, boolean filterLocal) {
        String uuid = fieldMap.getString(11);
        // A map with no uuid yields no message at all, so callers must skip null results; the uuid
        // is also the message's key in the store.
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        MessageImpl message = new MessageImpl();
        message.setUuid(uuid);
        message.setSessionType(SessionType.fromValue(fieldMap.getInt(0)));
        message.setSessionId(getSessionKey(fieldMap));
        message.setFromAccount(fieldMap.getString(2));
        // The direction rests only on whether tag 2 equals the current account. A null sender
        // matches only when the current account is null too, so otherwise it reads as received.
        boolean out = TextUtils.equals(fieldMap.getString(2), AccountHelper.getCurrentAccount());
        message.setDirection(out ? MsgDirection.Out : MsgDirection.In);
        // A sent message is always success, whatever unread says. For a received one, unread true
        // gives unread and false gives read, and buildRecentSession later counts the unread ones.
        message.setMsgStatus(out ? MsgStatus.success : unread ? MsgStatus.unread : MsgStatus.read);
        message.setTimestamp(fieldMap.getLong(7));
        message.setServerTimeValue(fieldMap.getLong(12));
        message.setScene(fieldMap.getInt(8));
        message.setContentJson(fieldMap.getString(9));
        // Only the value 1 sets these flags; any other value leaves them false.
        message.setCloudWritten(fieldMap.getInt(13) == 1);
        message.setRevoked(fieldMap.getInt(14) == 1);
        message.setFilterLocal(filterLocal);
        return message;
    }

    /** The session a message belongs to: the team, or the account on the other side. */
    public static String getSessionKey(FieldMap fieldMap) {
        String to = fieldMap.getString(1);
        // For team and other non-P2P sessions, tag 1 already names the session.
        if (SessionType.fromValue(fieldMap.getInt(0)) != SessionType.P2P) {
            return to;
        }
        String from = fieldMap.getString(2);
        // In P2P the session is the other party. A message the current account sent to bob belongs
        // to bob, and a message received from bob also belongs to bob.
        return TextUtils.equals(from, AccountHelper.getCurrentAccount()) ? to : from;
    }

    /** From the session's last message, counting the unread received ones. */
    public static RecentSessionInfo buildRecentSession(ArrayList<MessageImpl> messages, String robotAccount) {
        // The list must not be empty and must end with the latest message, since its last element
        // becomes the session's last message; an empty list throws IndexOutOfBoundsException.
        RecentSessionInfo recent = MessageUtils.createRecentSession(messages.get(messages.size() - 1));
        int unread = 0;
        for (MessageImpl message : messages) {
            // Only received messages still marked unread are counted; sent ones are success and
            // never add to the count.
            if (message.getDirection() == MsgDirection.In && message.getMsgStatus() == MsgStatus.unread) {
                unread++;
            }
        }
        recent.setUnreadCount(unread);
        recent.setRobotAccount(robotAccount);
        return recent;
    }

    /** Gives each message without a sender nick its sender's display name. */
    public static void completeMessages(List<MessageImpl> messages) {
        for (MessageImpl message : messages) {
            // Null entries and messages with no sender are skipped, and a nick already set is
            // kept. An account with no cached name gets the account itself as its nick.
            if (message != null && message.getSenderNick() == null && message.getFromAccount() != null) {
                message.setSenderNick(UserNameCache.getInstance().getName(message.getFromAccount()));
            }
        }
    }
}
