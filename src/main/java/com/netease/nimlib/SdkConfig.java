/*
 * One instance is made when the class loads, and callers assign its public fields directly;
 * context must be set before SyncConfig opens its preferences.
 */
package com.netease.nimlib;

import android.content.Context;

/**
 * The SDK's settings, set by the code that starts the SDK: the context its stores open in, and
 * whether roaming messages are reported as recent sessions only.
 */
public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();

    public Context context;

    public boolean roamMode;

    public static SdkConfig getInstance() {
        return instance;
    }
}
