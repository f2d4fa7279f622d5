/*
 * Bit masks for a team's mute state, with a test for each bit.
 */
package com.netease.nimlib.teamcache;

/**
 * The bits of a team's mute mask.
 */
public class MuteFlags {
    /**
     * Members other than managers and the owner are muted.
     */
    public static final long NORMAL_MUTED = 1L;
    /**
     * Everybody is muted.
     */
    public static final long ALL_MUTED = 1L << 1;

    /**
     * The bits are tested separately: mask 3 passes both tests, while mask 2 passes only
     * isAllMuted.
     */
    public static boolean isAllMuted(long mask) {
        return (mask & ALL_MUTED) != 0;
    }

    public static boolean isNormalMuted(long mask) {
        return (mask & NORMAL_MUTED) != 0;
    }
}
