/*
 * An eagerly created singleton whose only action clears every JPush notification shown under the
 * application context.
 */
package com.td.cdispirit2017.module;

import com.td.cdispirit2017.base.BaseApplication;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's push: the notifications NotificationHelper posts through JPush.
 */
public class PushManager {
    /**
     * Created when the class loads, so getInstance needs no locking and always returns the same
     * object.
     */
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Push ends with the app: the notifications it has shown are taken down.
     */
    public void stop() {
        JPushInterface.clearAllNotifications(BaseApplication.getContext());
    }
}
