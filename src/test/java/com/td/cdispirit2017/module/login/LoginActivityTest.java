/*
 * Tests LoginActivity against a local OaServer that is started before each test and stopped after
 * it. It covers the saved settings, a login that downloads the organisation, a demanded password
 * change, a chosen server address, auto and fingerprint login, a wrong password, device binding
 * and a client update. Settings are written through SpUtil before open(), so the activity reads
 * them during setup. The login helper returns the started activity, or null when the screen stays
 * with a toast or a dialog. ANDROID_ID is fixed so the server's record of a bound device can be
 * checked.
 */
package com.td.cdispirit2017.module.login;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;
import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.constant.AppConstants;
import com.td.cdispirit2017.database.DbManager;
import com.td.cdispirit2017.module.main.v2.view.MainV2Activity;
import com.td.cdispirit2017.util.SpUtil;
import com.td.cdispirit2017.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import oaserver.OaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestSession.startServer();
        // This device id is what a successful bind must store for lisi on the server.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-under-test");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() runs the activity through create, start and resume, so the fields are filled from
     * settings before it is returned.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static String text(LoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills in the form and presses login, then waits until the screen has an answer.
     */
    private Intent login(LoginActivity activity, String user, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.et_username)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // Reset so toast checks after this call see only this login's message.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_login).performClick();
        // The spinner shows until the login has its answer: the app entered, an error, a question.
        TestSession.waitFor(() -> activity.findViewById(R.id.pb_loading).getVisibility() != View.VISIBLE);
        // This consumes the started intent. It is null when the login ended in a toast or a dialog
        // instead of a new screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensWithTheSavedSettings() {
        SpUtil.put("username", "zhangsan");
        SpUtil.put("pwd", "zs123456");
        // With isremember false the saved password stays unfilled, even though pwd is stored.
        SpUtil.put("isremember", false);
        LoginActivity activity = open();
        assertEquals("zhangsan", text(activity, R.id.et_username));
        assertEquals("", text(activity, R.id.et_password));
        // With no address settings saved, the address label shows the default server name.
        assertEquals("本机OA", text(activity, R.id.tv_address));
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_remember_pwd)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_auto_login)).isChecked());

        // The same stored password appears once isremember is true; reopening makes the screen
        // read the changed settings.
        SpUtil.put("isremember", true);
        SpUtil.put("isautologin", false);
        activity = open();
        assertEquals("zs123456", text(activity, R.id.et_password));
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_remember_pwd)).isChecked());
    }

    @Test
    public void rightPasswordDownloadsTheOrganisationAndEntersTheApp() throws Exception {
        Intent next = login(open(), "admin", "admin123");
        assertEquals(MainV2Activity.class.getName(), next.getComponent().getClassName());
        // Admin's uid is 1 in the server's seed, and a successful login sets it in
        // BaseApplication.uid.
        assertEquals(1, BaseApplication.uid);
        assertFalse(SpUtils.getString(app, "psession").isEmpty());
        // The login fills the local database with the server's four users and their departments;
        // department 3 is checked by name.
        assertEquals(4, DbManager.getInstance().queryAllUsers().size());
        assertEquals("技术部", DbManager.getInstance().queryDept(3).getDept_name());

        // Unchanged organisation stamp: the second login keeps the stored organisation.
        server.state().users.remove(3);
        // User 3 was removed on the server, but the local count stays 4, which shows the second
        // login skipped the organisation download.
        login(open(), "admin", "admin123");
        assertEquals(4, DbManager.getInstance().queryAllUsers().size());
        server.state().orgChanged();
        // After orgChanged the next login downloads again, which the count dropping to 3 shows.
        login(open(), "admin", "admin123");
        assertEquals(3, DbManager.getInstance().queryAllUsers().size());
    }

    @Test
    public void aDemandedPasswordChangeOpensTheChangeScreen() throws Exception {
        server.state().userByLogin("zhangsan").put("must_change_password", true);
        Intent next = login(open(), "zhangsan", "zs123456");
        assertEquals(ChangePwdActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theChosenServerAddressIsUsedAndKept() throws Exception {
        // The primary address is one the login cannot reach, so a successful login proves that the
        // secondary address was used.
        SpUtil.put("primary_address", "127.0.0.1:1");
        SpUtil.put("secondary_address", server.address());
        SpUtil.put("secondary_name", "备用OA");
        LoginActivity activity = open();
        activity.findViewById(R.id.tv_address).performClick();
        // Item 1 in the address dialog is the secondary address, whose saved name then shows on
        // the label.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("备用OA", text(activity, R.id.tv_address));
        assertEquals(MainV2Activity.class.getName(), login(activity, "admin", "admin123").getComponent().getClassName());
        // The choice is kept as network_address 1, so later logins use the same server.
        assertEquals(1, SpUtil.getInt("network_address", 0));
    }

    @Test
    public void autoLoginAndFingerprintLoginUseTheSavedAccount() throws Exception {
        SpUtil.put("username", "admin");
        SpUtil.put("pwd", "admin123");
        SpUtil.put("isremember", true);
        SpUtil.put("isautologin", true);
        LoginActivity activity = open();
        // With remember and auto login both set, opening the screen alone logs in. peek leaves the
        // intent for the next line to take.
        TestSession.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainV2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SpUtil.put("isautologin", false);
        SpUtil.put("admin_finger_login", true);
        // The feature flag, detected hardware and one enrolled fingerprint are all set before
        // open(), so the screen offers fingerprint login for admin.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        LoginActivity fingerActivity = open();
        // In fingerprint mode the password field is hidden while the saved username is shown.
        assertEquals(View.GONE, fingerActivity.findViewById(R.id.et_password).getVisibility());
        assertEquals("admin", text(fingerActivity, R.id.et_username));
        // A successful scan logs in with the saved account and starts the main screen.
        fingerprints.authenticationSucceeds();
        TestSession.waitFor(() -> shadowOf(fingerActivity).peekNextStartedActivity() != null);
        assertEquals(MainV2Activity.class.getName(), shadowOf(fingerActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = open();
        // A refused password starts nothing; the toast carries the server's message and the screen
        // stays open.
        assertNull(login(activity, "admin", "wrong"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unboundDeviceIsBoundAndADeviceBoundElsewhereIsRefused() throws Exception {
        LoginActivity activity = open();
        // lisi has no bound device, so the login stops at a dialog; its positive button sends the
        // bind and a toast reports the result.
        assertNull(login(activity, "lisi", "ls123456"));
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("phone-under-test", server.state().userByLogin("lisi").getString("device"));
        // Once bound, the same account logs straight into the main screen.
        assertEquals(MainV2Activity.class.getName(), login(activity, "lisi", "ls123456").getComponent().getClassName());

        activity = open();
        // wangwu's account is bound to another device, so confirming the dialog brings back the
        // refusal shown below.
        login(activity, "wangwu", "ww123456");
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("此设备已经被占用,请联系管理员.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedBindIsShown() throws Exception {
        assertNull(login(open(), "lisi", "ls123456"));
        // Stopping the server after the bind question appears makes the bind request fail.
        server.stop();
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        // A failed bind leaves lisi's device field on the server unchanged.
        assertEquals("", server.state().userByLogin("lisi").getString("device"));
    }

    @Test
    public void newerOaVersionIsOfferedAndDownloadedWithProgress() throws Exception {
        // A client_version newer than the app's makes the login offer an update dialog.
        server.state().settings.put("client_version", "2.0");
        LoginActivity activity = open();
        login(activity, "admin", "admin123");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming starts the download; its progress dialog shows while the file arrives.
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        File apk = new File(AppConstants.FILE_DIR, "ispirit_for_Android.apk");
        // The progress dialog closes when the download ends. It must reach 100, and the file must
        // have the size the server serves.
        TestSession.waitFor(() -> !progress.isShowing());
        assertEquals(100, progress.getProgress());
        assertEquals(40000, apk.length());
        // After the download the screen starts an install request whose data points at the saved
        // apk.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertTrue(install.getDataString().endsWith("ispirit_for_Android.apk"));
    }
}
