// Stands in for JPush's JPushInterface (a push service, not served and not rebuilt): only the local notification,
// posted at once through Android's NotificationManager under its notification id, with its title, content and
// broadcast time, and its extras (the JSON string) in the notification's extras under EXTRA_EXTRA. The builder id
// (a JPush notification style) is not used. clearAllNotifications takes down the app's notifications (all of them
// are JPush's here).
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final String CHANNEL = "jpush_local";

    public static void addLocalNotification(Context context, JPushLocalNotification local) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Bundle extras = new Bundle();
        extras.putString(EXTRA_EXTRA, local.getExtras());
        int icon = context.getApplicationInfo().icon;
        Notification notification = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(local.getTitle())
                .setContentText(local.getContent())
                .setWhen(local.getBroadcastTime())
                .setShowWhen(true)
                .setAutoCancel(true)
                .addExtras(extras)
                .build();
        manager.notify((int) local.getNotificationId(), notification);
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
