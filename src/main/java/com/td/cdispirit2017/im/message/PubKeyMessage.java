/*
 * Builds the login task: the command id goes to the superclass, and req2buf turns the held request
 * into UTF-8 JSON bytes.
 */
package com.td.cdispirit2017.im.message;

import com.alibaba.fastjson.JSON;
import com.td.cdispirit2017.im.model.PubKeyRequest;
import com.tencent.mars.wrapper.remote.MarsTaskWrapper;

import java.nio.charset.StandardCharsets;

/**
 * Sends the IM login to the server (command 773, the request as JSON).
 */
public class PubKeyMessage extends MarsTaskWrapper {
    public static final int CMD_ID = 773;
    private final PubKeyRequest request;

    public PubKeyMessage(PubKeyRequest request) {
        super(CMD_ID);
        this.request = request;
    }

    @Override
    public byte[] req2buf() {
        // fastjson serialises through the getters, so the body's keys are userName and password.
        return JSON.toJSONString(request).getBytes(StandardCharsets.UTF_8);
    }
}
