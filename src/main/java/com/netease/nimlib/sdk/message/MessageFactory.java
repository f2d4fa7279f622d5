/*
 * Builds MessageImpl objects that are handed out as IMessage. Text messages go through the private
 * outgoing builder, which stamps id, sender, direction, status and time, and then get the text
 * scene and content; timed messages bypass it and carry only the given uuid, session type and
 * timestamp.
 */
package com.netease.nimlib.sdk.message;

import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.sdk.msg.enums.MsgDirection;
import com.netease.nimlib.sdk.msg.enums.MsgStatus;
import com.netease.nimlib.sdk.msg.enums.MsgType;
import com.netease.nimlib.sdk.msg.enums.SessionType;
import com.netease.nimlib.sdk.msg.model.IMessage;
import com.netease.nimlib.util.StringUtil;
import com.netease.nimlib.util.TimeUtil;

public class MessageFactory {
    /**
     * The text is the message's content.
     */
    public static IMessage createTextMessage(String sessionId,SessionType sessionType, String text) {
        MessageImpl message = createOutgoingMessage(sessionId,sessionType);
        // The message kind is recorded through setScene as the text type's value.
        message.setScene(MsgType.text.getValue());
        // The text is passed to setContentJson as given; it is not wrapped in a JSON object here.
        message.setContentJson(text);
        return message;
    }

    //创建一个时间戳的消息
    public static IMessage createTimedMessage(String uuid, SessionType sessionType, long time) {
        // No session id, sender, direction or status is set, so those keep MessageImpl's defaults.
        MessageImpl timedMessage = new MessageImpl();
        timedMessage.setUuid(uuid);
        timedMessage.setSessionType(sessionType);
        timedMessage.setTimestamp(time);
        return timedMessage;
    }

    /**
     * Every outgoing message gets a fresh uuid from StringUtil.newId, the current account as sender,
     * direction Out, status sending and the current time.
     */
    private static MessageImpl createOutgoingMessage(String sessionId, SessionType sessionType) {
        MessageImpl message = new MessageImpl();
        message.setUuid(StringUtil.newId());
        message.setSessionId(sessionId);
        message.setFromAccount(AccountHelper.getCurrentAccount());
        message.setDirection(MsgDirection.Out);
        message.setMsgStatus(MsgStatus.sending);
        message.setSessionType(sessionType);
        message.setTimestamp(TimeUtil.now());

        return message;
    }
}
