/*
 * Checks the update check that MainV2Activity starts after the app is entered, against the
 * server's apk_versions setting. offerVersion2 adds a version record, enters as admin and waits
 * for an UpdateDialog; tests then tap its download button. On success the file lands in the app's
 * files directory and is handed to the installer through a content URI under the app's provider
 * authority. A missing file closes the dialog, no newer version shows nothing, and a stopped
 * server gives a failure toast. Each test starts its own server and ends with leave.
 */
package com.td.cdispirit2017.cd.net.update;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.OkGo;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;
import com.td.cdispirit2017.module.main.v2.view.MainV2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import oaserver.OaServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The update check the main screen starts, against the server's newest installer package. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private OaServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSession.startServer();
    }

    @After
    public void stopServer() {
        // leave rather than stop, so that the MainV2Activity which enter opened is destroyed
        // before the next test.
        TestSession.leave(server);
    }

    /** Lists version 2 on the server and enters the app; the main screen offers it. */
    private UpdateDialog offerVersion2() throws Exception {
        JSONObject version = new JSONObject();
        version.put("id", "2");
        version.put("version", "2");
        // The dialog's version line shows this record's versionName, as the first test asserts.
        version.put("versionName", "1.1");
        version.put("updateInfo", "通讯录可按关键字查找");
        version.put("createDate", "2019-08-01");
        version.put("path", "/general/km_apk_manage/apk/kgxt_2.apk");
        // Appended in place to the seeded apk_versions list, so the server's answer to the check
        // includes the new record.
        server.state().settings.getJSONArray("apk_versions").add(version);
        TestSession.enter("admin", "admin123");
        // The dialog opens only after the check's reply arrives, so the test pumps the looper
        // until it appears.
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // 300000 bytes from a Random seeded with 2 give the same content on every run; the
        // downloaded file must match them byte for byte.
        byte[] apk = new byte[300000];
        new Random(2).nextBytes(apk);
        // The bytes are served at the same path the version record names.
        server.state().putFile("/general/km_apk_manage/apk/kgxt_2.apk", apk);
        UpdateDialog dialog = offerVersion2();
        assertEquals("通讯录可按关键字查找", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals("当前版本 1.1", ((TextView) dialog.findViewById(R.id.version)).getText().toString());

        dialog.findViewById(R.id.updata).performClick();
        // Tapping download switches to the progress layout at once, before any bytes have arrived.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout2).getVisibility());
        // peek rather than get, so the intent is still recorded for the next line to take.
        TestSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.td.cdispirit2017.provider", install.getData().getAuthority());
        // The download lands as kgxt.apk in the app's private files directory, and nothing is
        // written to external storage.
        assertArrayEquals(apk, Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "kgxt.apk").toPath()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "kgxt.apk").exists());
        assertEquals(100, ((NumberProgressBar) dialog.findViewById(R.id.number_progress_bar)).getProgress());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFailedDownloadClosesTheDialogAndInstallsNothing() throws Exception {
        // No file is registered at the version's path in this test, so the download fails.
        UpdateDialog dialog = offerVersion2();
        dialog.findViewById(R.id.updata).performClick();
        TestSession.waitFor(() -> !dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noNewerVersionShowsNoDialog() throws Exception {
        TestSession.enter("admin", "admin123");
        // Waits until OkGo has no running calls, so the check's reply has arrived; the next wait
        // is a single looper pass that runs whatever the reply posted.
        TestSession.waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        TestSession.waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anUnreachableServerShowsTheCheckFailed() throws Exception {
        // login sets up the session without opening a main screen, so the server can be stopped
        // before MainV2Activity makes its check.
        TestSession.login("admin", "admin123");
        server.stop();
        // Built directly with no extras, not through enter, so leave does not know about it and it
        // is destroyed at the end of the test.
        ActivityController<MainV2Activity> main = Robolectric.buildActivity(MainV2Activity.class).setup();
        TestSession.waitFor(() -> "检查更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
        main.destroy();
    }
}
