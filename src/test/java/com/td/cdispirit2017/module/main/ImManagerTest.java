/*
 * Checks the IM link that the main screen opens after a real login as admin. The login starts
 * UserOnlineService, and the server's IM side then lists admin as online with the same key as
 * MainActivity.CryptKey. A diary that zhangsan saves over plain HTTP, shared with uid 1, must
 * produce exactly one notification. That notification's title, text and JPush extras name the
 * diary. Destroying the main screen's controller must then take admin offline.
 */
package com.td.cdispirit2017.module.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;
import com.td.cdispirit2017.thread.UserOnlineService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import cn.jpush.android.api.JPushInterface;
import oaserver.OaServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private OaServer server;

    @After
    public void stopServer() {
        TestSession.leave(server);
    }

    /** zhangsan saves a work diary shared with admin (uid 1), on a session of his own; gives its id. */
    private String shareDiaryWithAdmin(String subject) throws Exception {
        // A separate server session for zhangsan is passed as P, so the save does not use the
        // session the app logged in with.
        String session = server.state().newSession(server.state().userByLogin("zhangsan"));
        // The content is sent Base64-encoded and then URL-encoded, because Base64 text can hold +,
        // / and = characters.
        String content = Base64.getEncoder().encodeToString("本周计划".getBytes(StandardCharsets.UTF_8));
        // TO_ID lists the recipients' uids with a trailing comma; here it names admin alone.
        URL save = new URL(server.address() + "/pda/diary/save.php?P=" + session + "&DIA_TYPE=1&DIA_DATE=2019-05-07"
                + "&TO_ID=1,&SUBJECT=" + URLEncoder.encode(subject, "UTF-8") + "&CONTENT=" + URLEncoder.encode(content, "UTF-8"));
        try (InputStream in = save.openStream()) {
            // The returned dia_id is what the notification's work_id must match.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("dia_id");
        }
    }

    /**
     * Entering the app brings the IM link up on the port the login names and starts the online service; both
     * sides agree one key and the user is online; a diary shared with the user posts a reminder; the main screen's
     * end closes the link.
     */
    @Test
    public void enteringTheAppConnectsAgreesTheKeyAndShowsReminders() throws Exception {
        server = TestSession.startServer();
        ActivityController<?> main = TestSession.enter("admin", "admin123");
        // The first service the main screen starts must be the online service.
        assertEquals(UserOnlineService.class.getName(), shadowOf(main.get()).getNextStartedService().getComponent().getClassName());
        TestSession.waitFor(() -> server.im().online().containsKey("admin"));
        // Both sides must hold the same key: the server's entry for admin equals the app's static
        // CryptKey.
        assertEquals(server.im().online().get("admin"), MainActivity.CryptKey);

        String diaryId = shareDiaryWithAdmin("周计划");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for exactly one notification, so a duplicate reminder would make this wait time
        // out.
        TestSession.waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("张三共享了工作日志：周计划", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The JPush extras travel as a JSON string, which is parsed to read sms_type and work_id.
        JSONObject extras = JSON.parseObject(shown.extras.getString(JPushInterface.EXTRA_EXTRA));
        assertEquals("diary", extras.getString("sms_type"));
        assertEquals(diaryId, extras.getString("work_id"));

        // Destroying the main screen must close the link, which empties the server's online list.
        main.destroy();
        TestSession.waitFor(() -> server.im().online().isEmpty());
    }
}
