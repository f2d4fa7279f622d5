/*
 * Drives an avatar change end to end after a real login against a local OaServer. Clicking the
 * avatar opens a dialog, its second item starts a camera request, and Devices supplies the shot
 * and then the crop. Each result is fed back through the shadow activity in the order the screen
 * starts its requests. The test then compares the server's stored avatar name and bytes with the
 * crop output. The FileProvider cache is cleared around every test, and the server is stopped
 * through TestSession.leave.
 */
package com.td.cdispirit2017.module.home.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;
import com.td.cdispirit2017.cd.based.interop.Devices;
import com.td.cdispirit2017.module.main.v2.view.MainV2Activity;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import oaserver.OaServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The desk's avatar, as the main screen shows it after a login: shot, cropped, uploaded and loaded again. */
@RunWith(RobolectricTestRunner.class)
public class AvatarHelperTest {
    private OaServer server;

    @After
    public void stopServer() {
        TestSession.leave(server);
    }

    /** The file provider keeps the folders it serves from its first use in a run; the host gives each test new ones. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The field is static, so get(null) reads it. Emptying the map makes the provider build
        // its roots again from the current application's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void aShotPictureIsCroppedUploadedAndShownAsTheAvatar() throws Exception {
        // The server is started inside the test, not in a @Before method, so the @After method
        // leaves whatever this test started.
        server = TestSession.startServer();
        JSONObject me = server.state().userByLogin("zhangsan");
        MainV2Activity activity = TestSession.enter("zhangsan", "zs123456").get();
        ImageView avatar = activity.findViewById(R.id.home_avatar);
        // Wait for the first avatar load to finish. Clearing the image afterwards means the final
        // wait can only pass on a load made after the upload.
        TestSession.waitFor(() -> avatar.getDrawable() instanceof TransitionDrawable);
        // With the image set to null, any TransitionDrawable seen later comes from a new load.
        avatar.setImageDrawable(null);

        avatar.performClick();
        // Item index 1 of the avatar dialog leads to the camera request, as the action check below
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity host = shadowOf(activity);
        Intent camera = host.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Devices.shoot(camera, Devices.picture(640, 480, 0x00FF00));
        // The result carries null data, so the shot must be in place from the request intent
        // before RESULT_OK is delivered.
        host.receiveResult(camera, Activity.RESULT_OK, null);

        // The crop request is the next activity the screen starts once it has the camera result.
        Intent cropRequest = host.getNextStartedActivityForResult().intent;
        Intent cropped = Devices.crop(cropRequest);
        host.receiveResult(cropRequest, Activity.RESULT_OK, cropped);
        TestSession.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The avatar name must differ from the seeded one, which shows that the server recorded a
        // new upload.
        assertNotEquals("zhangsan.png", me.getString("avatar"));
        // The bytes the server stored under /attach/avatar/ must equal the crop's output file, so
        // the crop was uploaded unchanged.
        assertArrayEquals(Files.readAllBytes(new File(UCrop.getOutput(cropped).getPath()).toPath()),
                server.state().file("/attach/avatar/" + me.getString("avatar")));
        TestSession.waitFor(() -> avatar.getDrawable() instanceof TransitionDrawable);
    }
}
