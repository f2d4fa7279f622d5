/*
 * Reads the device wall clock, which moves if the system time is changed.
 */
package com.netease.nimlib.util;

/**
 * The SDK's clock: the current time in milliseconds.
 */
public class TimeUtil {
    public static long now() {
        return System.currentTimeMillis();
    }
}
