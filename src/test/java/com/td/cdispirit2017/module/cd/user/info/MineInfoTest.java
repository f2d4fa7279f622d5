/*
 * Exercises the profile screen, its edit screen and the one-field editor against a local OaServer,
 * after logging in as admin. login keeps the server's record for the logged-in user in me, so
 * tests can see what a save wrote without going through the app. openProfile starts the profile
 * for BaseApplication.uid and waits until its name line is filled. openEditor presses the
 * action-bar button and builds the edit screen from the intent it started, and started does the
 * same for any screen. The avatar test walks the picker, the crop request and the upload, handing
 * files and results back through the edit screen's shadow.
 */
package com.td.cdispirit2017.module.cd.user.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;
import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.cd.based.interop.Devices;
import com.td.cdispirit2017.module.cd.user.info.change.view.MineChangeInfoActivity;
import com.td.cdispirit2017.module.cd.user.info.edit.view.EditMineInfoActivity;
import com.td.cdispirit2017.module.cd.user.info.info.view.CdMineInfoActivity;
import com.td.cdispirit2017.util.SpUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import oaserver.OaServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile, its edit screen and the one-field editor, after a login as admin. */
@RunWith(RobolectricTestRunner.class)
public class MineInfoTest {
    private OaServer server;
    /**
     * The server's own record for the logged-in user. Tests read it after a save to see what
     * reached the server.
     */
    private JSONObject me;

    @Before
    public void login() throws Exception {
        server = TestSession.startServer();
        TestSession.login("admin", "admin123");
        // Read after login, when BaseApplication.uid names the admin.
        me = server.state().userById(BaseApplication.uid);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void myProfileShowsMyRecordFromTheServer() throws Exception {
        CdMineInfoActivity profile = openProfile().get();
        // The name line carries a bracketed suffix after the name.
        assertEquals("系统管理员(男)", text(profile, R.id.user_details_user));
        assertEquals("系统管理员", text(profile, R.id.user_details_user_priv));
        assertEquals("办公室", text(profile, R.id.user_details_dept));
        assertEquals("13800000001", text(profile, R.id.user_details_phone));
        assertEquals("028-1001", text(profile, R.id.user_details_telephone));
        assertEquals("admin@example.com", text(profile, R.id.user_details_email));
        assertEquals("天天向上", text(profile, R.id.user_details_signature));
        ImageView avatar = profile.findViewById(R.id.user_details_photo);
        // With no uploaded avatar the screen shows the avatar0 mipmap, checked through the
        // resource the drawable was created from.
        assertEquals(R.mipmap.avatar0, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEditedFieldIsSavedAndTheProfileShowsIt() throws Exception {
        ActivityController<CdMineInfoActivity> profile = openProfile();
        EditMineInfoActivity edit = openEditor(profile.get());
        // cahngeEmail opens the one-field editor for the email, filled in with the current value.
        edit.findViewById(R.id.cahngeEmail).performClick();
        MineChangeInfoActivity change = started(MineChangeInfoActivity.class);
        assertEquals("邮箱修改", text(change, R.id.actionBarTitle));
        EditText field = change.findViewById(R.id.textET);
        assertEquals("admin@example.com", field.getText().toString());
        field.setText("me@example.org");
        change.findViewById(R.id.actionBar_right_tv).performClick();
        // The editor finishes only after a successful save, so waiting on isFinishing waits for
        // the server's answer.
        TestSession.waitFor(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("me@example.org", me.getString("email"));

        // Pausing and resuming makes the profile load its record again, which is how the new email
        // reaches the screen.
        profile.pause().resume();
        TestSession.waitFor(() -> "me@example.org".equals(text(profile.get(), R.id.user_details_email)));
    }

    @Test
    public void anEmptyValueIsRefusedAndNothingIsSent() throws Exception {
        EditMineInfoActivity edit = openEditor(openProfile().get());
        edit.findViewById(R.id.cahngeSign).performClick();
        MineChangeInfoActivity change = started(MineChangeInfoActivity.class);
        assertEquals("个性签名修改", text(change, R.id.actionBarTitle));
        // For the signature, the single-line field llet is hidden and the multi-line textArea is
        // used instead.
        assertEquals(View.GONE, change.findViewById(R.id.llet).getVisibility());
        EditText area = change.findViewById(R.id.textArea);
        assertEquals("天天向上", area.getText().toString());
        area.setText("");
        change.findViewById(R.id.actionBar_right_tv).performClick();
        // The empty check runs before any request, so the toast is there right after the click
        // without waiting, and the server keeps the old signature.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        assertEquals("天天向上", me.getString("sign"));
    }

    @Test
    public void aRefusedChangeKeepsTheEditorOpen() throws Exception {
        // The session is marked expired before the editor is built, so the save is refused. The
        // editor is opened directly, with type name and the current value as res, without going
        // through the profile.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "psession", "expired");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineChangeInfoActivity.class)
                .putExtra("type", "name").putExtra("res", "系统管理员");
        MineChangeInfoActivity change = Robolectric.buildActivity(MineChangeInfoActivity.class, intent).setup().get();
        assertEquals("名字修改", text(change, R.id.actionBarTitle));
        ((EditText) change.findViewById(R.id.textET)).setText("管理员");
        change.findViewById(R.id.actionBar_right_tv).performClick();
        // The refusal shows as a toast, and leaves the editor open and the record unchanged.
        TestSession.waitFor(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertEquals("系统管理员", me.getString("name"));
    }

    @Test
    public void withoutAUserIdNothingIsAskedAndTheEditorStaysShut() throws Exception {
        // Built without a uid extra, the profile shows its failure toast during setup. Its
        // action-bar button then refuses to open the edit screen, so no activity is started.
        CdMineInfoActivity profile = Robolectric.buildActivity(CdMineInfoActivity.class).setup().get();
        assertEquals("获取用户失败", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.actionBar_right_tv).performClick();
        assertEquals("信息获取失败，不能修改", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPickedPictureIsCroppedUploadedAndServedAsMyAvatar() throws Exception {
        EditMineInfoActivity edit = openEditor(openProfile().get());
        edit.findViewById(R.id.choiceHead).performClick();
        // Item 0 of the choiceHead dialog starts a chooser. The GET_CONTENT intent is wrapped
        // inside it as EXTRA_INTENT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity host = shadowOf(edit);
        Intent album = host.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) album.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // An 800 by 600 picture from Devices.picture is written to the cache and returned as the
        // album's result Uri.
        Files.write(picked.toPath(), Devices.picture(800, 600, 0x0000FF));
        host.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The picked picture goes on to UCrop with a 1:1 aspect ratio and a 600-pixel maximum
        // width. Devices.crop answers that request with a cropped result, standing in for
        // UCropActivity.
        Intent cropRequest = host.getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), cropRequest.getComponent().getClassName());
        assertEquals(1.0F, cropRequest.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(1.0F, cropRequest.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(600, cropRequest.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        Intent cropped = Devices.crop(cropRequest);
        host.receiveResult(cropRequest, Activity.RESULT_OK, cropped);
        TestSession.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        String avatar = me.getString("avatar");
        // The stored avatar name starts with the login name and keeps an extension. The server
        // holds exactly the bytes of the cropped output file under /attach/avatar/.
        assertTrue(avatar, avatar.startsWith("admin_") && avatar.contains("."));
        File file = new File(UCrop.getOutput(cropped).getPath());
        assertArrayEquals(Files.readAllBytes(file.toPath()), server.state().file("/attach/avatar/" + avatar));
        ImageView shown = edit.findViewById(R.id.user_details_photo);
        // The wait ends once the edit screen's image has become a TransitionDrawable, which shows
        // the new picture was loaded into it.
        TestSession.waitFor(() -> shown.getDrawable() instanceof TransitionDrawable);
    }

    private ActivityController<CdMineInfoActivity> openProfile() throws Exception {
        // The uid goes in as a string extra. The wait on the name line makes sure the server's
        // record is shown before a test reads or edits it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CdMineInfoActivity.class)
                .putExtra("uid", String.valueOf(BaseApplication.uid));
        ActivityController<CdMineInfoActivity> profile = Robolectric.buildActivity(CdMineInfoActivity.class, intent).setup();
        TestSession.waitFor(() -> !text(profile.get(), R.id.user_details_user).isEmpty());
        return profile;
    }

    private EditMineInfoActivity openEditor(CdMineInfoActivity profile) throws Exception {
        profile.findViewById(R.id.actionBar_right_tv).performClick();
        EditMineInfoActivity edit = started(EditMineInfoActivity.class);
        // Waits until the edit screen shows the email, so its fields are filled before a test taps
        // them.
        TestSession.waitFor(() -> !text(edit, R.id.user_details_email).isEmpty());
        return edit;
    }

    private static <T extends Activity> T started(Class<T> type) {
        // Takes the next activity the application was asked to start, checks its class and builds
        // it from the same intent. If nothing was started, this ends in a NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
