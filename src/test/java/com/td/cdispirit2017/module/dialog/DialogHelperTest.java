package com.td.cdispirit2017.module.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;
import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.module.main.ImManager;
import com.td.cdispirit2017.notification.NotificationHelper;
import com.td.cdispirit2017.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import oaserver.ImServer;
import oaserver.OaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog shown(String title, String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static File cached(File dir) throws Exception {
        dir.mkdirs();
        File file = new File(dir, "entry");
        file.createNewFile();
        return file;
    }

    /**
     * Confirming the exit closes the IM link, takes down push notifications, clears Glide's disk cache off the
     * main thread and finishes the screen.
     */
    @Test
    public void exitLeavesTheApp() throws Exception {
        OaServer server = TestSession.startServer();
        ImServer im = new ImServer(server.state()).start(0);
        ImManager manager = new ImManager("admin");
        try {
            TestSession.login("admin", "admin123");
            manager.init(app, SpUtil.getString("im_port"), SpUtil.getString("network_ip"));
            TestSession.waitFor(() -> im.online().containsKey("admin"));
            NotificationHelper.INSTANCE.showNotification(7L, "2", "您有一封新邮件", "", "31");
            File glideEntry = cached(new File(app.getCacheDir(), "image_manager_disk_cache"));
            BaseApplication.appMode = "0";
            BaseApplication.isRunning = true;

            DialogHelper.showExitDialog(activity);
            click(shown("提示", "确定要退出吗？"), AlertDialog.BUTTON_POSITIVE);
            assertTrue(activity.isFinishing());
            assertFalse(BaseApplication.isRunning);
            assertEquals("已退出", ShadowToast.getTextOfLatestToast());
            assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications().isEmpty());
            TestSession.waitFor(() -> im.online().isEmpty() && !glideEntry.exists());
        } finally {
            manager.destroy();
            im.stop();
            server.stop();
        }
    }

    @Test
    public void clearCacheEmptiesTheCacheFoldersOnlyWhenConfirmed() throws Exception {
        File entry = cached(app.getCacheDir());
        File external = cached(app.getExternalCacheDir());
        DialogHelper.showClearCacheDialog(activity);
        click(shown("OA", "确定要删除所有缓存吗？"), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(entry.exists());

        DialogHelper.showClearCacheDialog(activity);
        click(shown("OA", "确定要删除所有缓存吗？"), AlertDialog.BUTTON_POSITIVE);
        assertFalse(entry.exists() || external.exists());
    }

    /**
     * The apply dialog shows only once the phone state may be read.
     */
    @Test
    public void permissionDialogOnlyWithThePhoneStatePermission() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        new DialogHelper().requestPhoneState(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        new DialogHelper().requestPhoneState(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.apply_permission), shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }
}
