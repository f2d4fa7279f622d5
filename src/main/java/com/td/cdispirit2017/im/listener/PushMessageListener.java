/*
 * Sorts each incoming push by its command id. The two link-level ids become typed ImEvents for
 * subscribers to act on. Every other id is parsed as a reminder and handed to NotificationHelper,
 * and the command id is passed along as the notification's id.
 */
package com.td.cdispirit2017.im.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.event.ImEvent;
import com.td.cdispirit2017.notification.NotificationHelper;
import com.tencent.mars.wrapper.remote.PushMessage;
import com.tencent.mars.wrapper.remote.PushMessageHandler;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the IM server's pushes into {@link ImEvent}s on EventBus: 769 the link is up, 772 the server's public key.
 * The other pushes carry reminders (a JSON body with sms_type, content, remind_url and work_id), each shown as a
 * local notification under its command id.
 */
public class PushMessageListener implements PushMessageHandler {
    /**
     * These are the command ids the server uses for the connection and key pushes; any other id
     * falls to the reminder branch.
     */
    public static final int CONN_SUCCESS = 769;
    public static final int RECV_CRYPT_MESSAGE = 772;

    @Override
    public void process(PushMessage message) {
        switch (message.cmdId) {
            case CONN_SUCCESS:
                EventBus.getDefault().post(new ImEvent(ImEvent.ImEventType.CONN_SUCCESS, message));
                break;
            case RECV_CRYPT_MESSAGE:
                EventBus.getDefault().post(new ImEvent(ImEvent.ImEventType.RECV_CRYPT_MESSAGE, message));
                break;
            default:
                try {
                    // A body that is not JSON makes the parse throw, and a null parse result makes
                    // field throw NullPointerException. Both are RuntimeExceptions, which the
                    // catch logs, so they do not escape process.
                    JSONObject remind = JSON.parseObject(message.getBody());
                    NotificationHelper.INSTANCE.showNotification(message.cmdId, field(remind, "sms_type"),
                            field(remind, "content"), field(remind, "remind_url"), field(remind, "work_id"));
                } catch (RuntimeException e) {
                    Log.i("PushMessageListener", "push " + message.cmdId + " is no reminder: " + e);
                }
                break;
        }
    }

    /**
     * Turns a missing key into an empty string, so the notification always gets non-null text; for
     * example, a body without remind_url passes "".
     */
    private static String field(JSONObject remind, String key) {
        String value = remind.getString(key);
        return value == null ? "" : value;
    }
}
