/*
 * Starts and drives the instant-messaging link for the logged-in user. The constructor registers
 * the instance on the default EventBus. init then points MarsServiceProxy at the host of the given
 * URL and the given port, attaches the account built from BaseApplication.uid and the name, and
 * routes a fixed set of push command ids to a single PushMessageListener. imLoginMsg handles the
 * key exchange: on CONN_SUCCESS it sends the client public key with the saved username, and on
 * RECV_CRYPT_MESSAGE it derives the shared MainActivity.CryptKey and then requests the server key.
 * destroy stops the proxy instance and unregisters from the bus.
 */
package com.td.cdispirit2017.module.main;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.td.cdispirit2017.CryptUtil;
import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.event.ImEvent;
import com.td.cdispirit2017.im.listener.PushMessageListener;
import com.td.cdispirit2017.im.message.ClientKeyMessage;
import com.td.cdispirit2017.im.message.PubKeyMessage;
import com.td.cdispirit2017.im.model.ClientKeyInfo;
import com.td.cdispirit2017.im.model.PubKeyRequest;
import com.td.cdispirit2017.util.SpUtil;
import com.tencent.mars.app.AppLogic;
import com.tencent.mars.wrapper.remote.MarsServiceProxy;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImManager {
    /**
     * Used for the account info and for the public key request; the connection-success branch
     * reads the username from SpUtil instead.
     */
    private String userName;

    public ImManager(String name) {
        userName = name;
        // From here on imLoginMsg receives ImEvent posts, even before init; destroy must be called
        // to unregister.
        EventBus.getDefault().register(this);
    }

    public void init(Context context, String port, String url) {
        // BaseApplication.uid is the logged-in user's id.
        String user_id = String.valueOf(BaseApplication.uid);
        // A null or empty port becomes 1188; a port that is not numeric makes Integer.valueOf
        // throw.
        if (TextUtils.isEmpty(port)) port = "1188";

        PushMessageListener listener = new PushMessageListener();
        // The account id is the uid's string form parsed back to a long, and the name comes from
        // the constructor.
        AppLogic.AccountInfo accountInfo = new AppLogic.AccountInfo(Long.parseLong(user_id), userName);
        // Only the host of url is used, so any scheme, port or path in it is ignored.
        MarsServiceProxy.init(context, null, Uri.parse(url).getHost(), TextUtils.isEmpty(port) ? 1188 : Integer.valueOf(port));

        // The account is set on the proxy's static instance after init.
        MarsServiceProxy.inst.accountInfo = accountInfo;

        //注册推送消息监听器
        MarsServiceProxy.setOnPushMessageListener(PushMessageListener.CONN_SUCCESS, listener);
        MarsServiceProxy.setOnPushMessageListener(PushMessageListener.RECV_CRYPT_MESSAGE, listener);
        // Every further numeric command id goes to the same listener, so any other push type needs
        // its id registered here to be received.
        MarsServiceProxy.setOnPushMessageListener(820, listener);
        MarsServiceProxy.setOnPushMessageListener(1043, listener);
        MarsServiceProxy.setOnPushMessageListener(1042, listener);
        MarsServiceProxy.setOnPushMessageListener(1044, listener);
        MarsServiceProxy.setOnPushMessageListener(1038, listener);
        MarsServiceProxy.setOnPushMessageListener(1036, listener);
        MarsServiceProxy.setOnPushMessageListener(1037, listener);
        MarsServiceProxy.setOnPushMessageListener(816, listener);
        MarsServiceProxy.setOnPushMessageListener(825, listener);
        MarsServiceProxy.setOnPushMessageListener(1049, listener);
        MarsServiceProxy.setOnPushMessageListener(1048, listener);
        MarsServiceProxy.setOnPushMessageListener(811, listener);
        MarsServiceProxy.setOnPushMessageListener(771, listener);
        MarsServiceProxy.setOnPushMessageListener(829, listener);
        MarsServiceProxy.setOnPushMessageListener(1052, listener);
        MarsServiceProxy.setOnPushMessageListener(1053, listener);
        MarsServiceProxy.setOnPushMessageListener(830, listener);
        MarsServiceProxy.setOnPushMessageListener(11111, listener);
        MarsServiceProxy.setOnPushMessageListener(834, listener);
        MarsServiceProxy.setOnPushMessageListener(836, listener);
    }

    @Subscribe
    public void imLoginMsg(ImEvent event) {
        // Only the two types below do any work; all other event types are ignored.
        switch (event.getType()) {
            case RECV_CRYPT_MESSAGE:
                String key = event.getMessage().getBody();
                // The body of the encrypted message goes into CryptUtil.computeKey, and the result
                // is stored in the static MainActivity.CryptKey, which other code can read; the
                // server key is requested only after that.
                MainActivity.CryptKey = CryptUtil.getInstance().computeKey(key);
                requestPubKey();
                break;
            case CONN_SUCCESS:
                ClientKeyInfo clientKeyInfo = new ClientKeyInfo();
                // The username comes from saved preferences, not from the name given to the
                // constructor.
                String username = SpUtil.getString("username");
                clientKeyInfo.setUsername(username);
                String clientPubkey = CryptUtil.getInstance().getPubkey();
                clientKeyInfo.setPubkey(clientPubkey);
                // Sends the saved username together with the client public key from CryptUtil.
                MarsServiceProxy.send(new ClientKeyMessage(clientKeyInfo));
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for its public key, sending the constructor's name and the password saved
     * under "pwd"; imLoginMsg calls it right after the crypt key is computed.
     */
    public void requestPubKey() {
        Log.i("IMManager", "get server pubkey get client private key");
        PubKeyRequest request = new PubKeyRequest();
        request.setUserName(userName);
        request.setPassword(SpUtil.getString("pwd"));
        MarsServiceProxy.send(new PubKeyMessage(request));
    }

    public void destroy() {
        // The static instance may be null, for example when init never ran; unregistering from the
        // bus happens either way.
        if (MarsServiceProxy.inst != null) {
            MarsServiceProxy.inst.onDestory();
        }
        EventBus.getDefault().unregister(this);
    }
}
