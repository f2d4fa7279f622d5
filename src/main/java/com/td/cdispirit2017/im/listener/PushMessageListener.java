package com.td.cdispirit2017.im.listener;

import com.td.cdispirit2017.event.ImEvent;
import com.tencent.mars.wrapper.remote.PushMessage;
import com.tencent.mars.wrapper.remote.PushMessageHandler;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the IM server's pushes into {@link ImEvent}s on EventBus: 769 the link is up, 772 the server's public key.
 */
public class PushMessageListener implements PushMessageHandler {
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
                Log.i("PushMessageListener", "push " + message.cmdId + " not handled");
                break;
        }
    }
}
