/*
 * Declares an Android Service whose onBind returns null, so binding to it gives no interface.
 */
package com.td.cdispirit2017.thread;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class UserOnlineService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
