/*
 * Checks the dialogs behind the rows of the mine tab. enter logs in as admin and selects the tab
 * through MainV2ActivityTest.tab. row presses a row and checks the title and message of the
 * AlertDialog it shows. click presses a button and runs the main looper, so the dialog's handler
 * has finished before the asserts. Each test then looks at the effects on the server,
 * notifications, cache folders and stored settings.
 */
package com.td.cdispirit2017.module.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;
import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.module.main.v2.view.MainV2Activity;
import com.td.cdispirit2017.notification.NotificationHelper;
import com.td.cdispirit2017.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import oaserver.OaServer;

import static com.td.cdispirit2017.module.main.v2.view.MainV2ActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs of the mine tab, after a login as admin. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private OaServer server;
    private MainV2Activity main;

    @Before
    public void enter() throws Exception {
        server = TestSession.startServer();
        main = TestSession.enter("admin", "admin123").get();
        tab(main, "我的").performClick();
    }

    @After
    public void stopServer() {
        TestSession.leave(server);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the click posted, so its results are in place
        // before the test's next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a row of the tab and gives the dialog it shows. */
    private AlertDialog row(int id, String title, String message) {
        // Resetting first makes the dialog read below the one this press showed. A null title
        // skips the title check for dialogs that have none.
        ShadowAlertDialog.reset();
        main.findViewById(id).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (title != null) {
            assertEquals(title, shadowOf(dialog).getTitle().toString());
        }
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /**
     * Creates the folder if needed and an empty file in it, so a test can tell whether the folder
     * was cleared.
     */
    private static File cached(File dir) throws Exception {
        dir.mkdirs();
        File file = new File(dir, "entry");
        file.createNewFile();
        return file;
    }

    /**
     * Confirming the exit takes the user offline on the IM link, takes down push notifications, clears Glide's
     * disk cache off the main thread and finishes the screen.
     */
    @Test
    public void exitLeavesTheApp() throws Exception {
        // Waiting until the IM server lists admin as online gives the final offline check
        // something to change.
        TestSession.waitFor(() -> server.im().online().containsKey("admin"));
        NotificationHelper.INSTANCE.showNotification(7L, "2", "您有一封新邮件", "", "31");
        File glideEntry = cached(new File(app.getCacheDir(), "image_manager_disk_cache"));
        // Sets appMode and isRunning so the exit has state to clear; isRunning must end false.
        BaseApplication.appMode = "0";
        BaseApplication.isRunning = true;

        click(row(R.id.more_exit, "提示", "确定要退出吗？"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertFalse(BaseApplication.isRunning);
        assertEquals("已退出", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
        // The IM logout and the clearing of Glide's cache finish later, so they are waited for
        // rather than asserted at once.
        TestSession.waitFor(() -> server.im().online().isEmpty() && !glideEntry.exists());
    }

    @Test
    public void clearCacheEmptiesTheCacheFoldersOnlyWhenConfirmed() throws Exception {
        File entry = cached(app.getCacheDir());
        File external = cached(app.getExternalCacheDir());
        // Cancelling leaves the files. Only the positive button deletes both the internal and the
        // external cache entries.
        click(row(R.id.more_clear_cache, "OA", "确定要删除所有缓存吗？"), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(entry.exists());

        click(row(R.id.more_clear_cache, "OA", "确定要删除所有缓存吗？"), AlertDialog.BUTTON_POSITIVE);
        assertFalse(entry.exists() || external.exists());
    }

    /**
     * The mobile-office request asks only once the phone state may be read, and sends this device's id only when
     * confirmed; the server's answer is shown and kept.
     */
    @Test
    public void theMobileOfficeRequestSendsTheDeviceIdWhenConfirmed() throws Exception {
        // With READ_PHONE_STATE denied, pressing the row shows no dialog at all.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowAlertDialog.reset();
        main.findViewById(R.id.more_office).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The shadow TelephonyManager reports this id, which the server should store after the
        // positive answer.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
        String apply = app.getString(R.string.apply_permission);
        click(row(R.id.more_office, null, apply), AlertDialog.BUTTON_NEGATIVE);
        // The sleep gives a request, had one been sent, time to reach the server before the test
        // checks that no device id was stored.
        Thread.sleep(200);
        assertNull(server.state().userByLogin("admin").getString("ntko_device"));

        click(row(R.id.more_office, null, apply), AlertDialog.BUTTON_POSITIVE);
        TestSession.waitFor(() -> "移动办公申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("860000000000017", server.state().userByLogin("admin").getString("ntko_device"));
        // ntko_state is read with -9 as the default, so the check fails if no value was stored.
        assertEquals(1, app.getSharedPreferences(SpUtils.FILE_NAME, Context.MODE_PRIVATE).getInt("ntko_state", -9));
    }
}
