/*
 * Builds the task that carries the client's key: the command id goes to the superclass, and
 * req2buf turns the held info into UTF-8 JSON bytes.
 */
package com.td.cdispirit2017.im.message;

import com.alibaba.fastjson.JSON;
import com.td.cdispirit2017.im.model.ClientKeyInfo;
import com.tencent.mars.wrapper.remote.MarsTaskWrapper;

import java.nio.charset.StandardCharsets;

/**
 * Sends the client's key to the IM server (command 770, the info as JSON).
 */
public class ClientKeyMessage extends MarsTaskWrapper {
    public static final int CMD_ID = 770;
    private final ClientKeyInfo info;

    public ClientKeyMessage(ClientKeyInfo info) {
        super(CMD_ID);
        this.info = info;
    }

    @Override
    public byte[] req2buf() {
        // fastjson serialises through the getters, so the body's keys are username and pubkey.
        return JSON.toJSONString(info).getBytes(StandardCharsets.UTF_8);
    }
}
