/*
 * Posts a notification through NotificationHelper.INSTANCE and reads it back from the shadow
 * NotificationManager under id 7. It checks the title (the app name), the text, and the JSON
 * string stored under JPushInterface.EXTRA_EXTRA, whose sms_type, remind_url and work_id fields
 * must hold the arguments passed in.
 */
package com.td.cdispirit2017.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    @Test
    public void postsTheNotificationWithItsExtras() {
        // The first argument serves as the notification id, which is why getNotification(7) finds
        // it.
        NotificationHelper.INSTANCE.showNotification(7L, "2", "您有一封新邮件", "/general/email/read.php?id=3", "31");

        Context app = RuntimeEnvironment.getApplication();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(7);
        assertEquals(app.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您有一封新邮件", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The extras travel as one JSON string, not as separate bundle entries, so they are parsed
        // before being checked.
        JSONObject extras = JSON.parseObject(shown.extras.getString(JPushInterface.EXTRA_EXTRA));
        assertEquals("2", extras.getString("sms_type"));
        assertEquals("/general/email/read.php?id=3", extras.getString("remind_url"));
        assertEquals("31", extras.getString("work_id"));
    }
}
