// Part of the Tencent Mars wrapper stand-in (see MarsServiceProxy): a message the app sends on the long link,
// its command id and its body.
package com.tencent.mars.wrapper.remote;

public abstract class MarsTaskWrapper {
    private final int cmdId;

    protected MarsTaskWrapper(int cmdId) {
        this.cmdId = cmdId;
    }

    public int getCmdId() {
        return cmdId;
    }

    /**
     * No buf2resp or onTaskEnd, unlike Mars: a task never hears back.
     */
    public abstract byte[] req2buf();
}
