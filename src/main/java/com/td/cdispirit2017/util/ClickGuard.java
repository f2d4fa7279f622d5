/*
 * Keeps the last tap time for each control key in one shared map, to spot a tap repeated within a
 * second.
 */
package com.td.cdispirit2017.util;

import android.util.SparseArray;

/**
 * Tells a repeated tap on the same control within a second from a new one.
 */
public class ClickGuard {
    private static final long INTERVAL = 1000;
    private static final SparseArray<Long> LAST = new SparseArray<>();

    /**
     * True when the control with this key was tapped less than a second ago; the tap is remembered either way.
     */
    public static synchronized boolean isFastClick(int key) {
        long now = System.currentTimeMillis();
        Long last = LAST.get(key);
        // The time is stored before the check, so taps at 0, 800 and 1600 ms all count as fast
        // after the first.
        LAST.put(key, now);
        return last != null && now - last < INTERVAL;
    }
}
