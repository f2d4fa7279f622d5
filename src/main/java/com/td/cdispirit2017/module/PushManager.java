package com.td.cdispirit2017.module;

/**
 * The app's push service. Only what the exit dialog calls so far: nothing starts push yet.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void stop() {
    }
}
