// Part of the Tencent Mars wrapper stand-in (see MarsServiceProxy): takes the pushes of the command ids it is
// registered for, on the Looper given to MarsServiceProxy.init.
package com.tencent.mars.wrapper.remote;

public interface PushMessageHandler {
    void process(PushMessage message);
}
