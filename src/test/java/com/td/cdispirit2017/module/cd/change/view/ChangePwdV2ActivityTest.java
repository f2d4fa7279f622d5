/*
 * Checks the password reset by SMS code against the local OA server, always opening the screen
 * from the login screen's link so its intent is the one the app builds. Each step fills the form,
 * taps a button and reads the toast that results. The issued code is read from the server's state,
 * and passwords are checked both there and by logging in again. One test covers a wrong code, the
 * right code and logins with the old and new passwords. The other covers a malformed phone, a code
 * used for another user, the resend countdown and an unregistered phone.
 */
package com.td.cdispirit2017.module.cd.change.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;
import com.td.cdispirit2017.module.login.LoginActivity;
import com.td.cdispirit2017.module.main.v2.view.MainV2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import oaserver.OaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reset by SMS code, opened from the login screen's "忘记密码?" link. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdV2ActivityTest {
    private OaServer server;
    private ChangePwdV2Activity screen;

    @Before
    public void openFromTheLoginScreen() throws Exception {
        server = TestSession.startServer();
        // The reset screen is reached by clicking the link and replaying the intent that the login
        // screen started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_change_pwd).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        screen = Robolectric.buildActivity(ChangePwdV2Activity.class, intent).setup().get();
    }

    @After
    public void stopServer() {
        // logIn never builds the screen it gets an intent for, so stopping the server is all the
        // teardown needed.
        server.stop();
    }

    private void fill(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String tap(int id) throws Exception {
        // Reset first so the wait below sees the toast from this tap, not one left by an earlier
        // tap.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        // Every tap is expected to end in a toast; a tap that shows none fails after the timeout.
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The login screen's answer to a user and password: the screen it opens, or null. */
    private static Intent logIn(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The loading indicator goes away after success and after failure alike; the started
        // intent is null when the login was refused.
        TestSession.waitFor(() -> login.findViewById(R.id.pb_loading).getVisibility() != View.VISIBLE);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void theRightCodeSetsTheNewPasswordAndAWrongOneIsRefused() throws Exception {
        fill(R.id.noET, "zhangsan");
        fill(R.id.nameET, "张三");
        fill(R.id.phone, "13800000002");
        assertEquals("验证码发送成功", tap(R.id.getCode));
        // A successful send disables the button until the countdown ends.
        assertFalse(screen.findViewById(R.id.getCode).isEnabled());
        // The issued code is read straight from the seeded user's record on the server.
        String code = server.state().userByLogin("zhangsan").getString("reset_code");
        fill(R.id.newPwd, "newpass88");

        // Picks a six-digit code certain to differ from the issued one: 111111 when the real code
        // happens to be 000000, otherwise 000000.
        fill(R.id.codeET, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", tap(R.id.sureChange));
        assertFalse(screen.isFinishing());
        // The refused attempt leaves the screen open and the seeded password unchanged.
        assertEquals("zs123456", server.state().userByLogin("zhangsan").getString("password"));

        fill(R.id.codeET, code);
        assertEquals("修改成功", tap(R.id.sureChange));
        assertTrue(screen.isFinishing());
        // The old password no longer logs in and gives a null intent, while the new one reaches
        // MainV2Activity.
        assertNull(logIn("zhangsan", "zs123456"));
        assertEquals(MainV2Activity.class.getName(), logIn("zhangsan", "newpass88").getComponent().getClassName());
    }

    @Test
    public void theFormAndTheServerRefuseWhatDoesNotMatch() throws Exception {
        // Ten digits are refused on the form, and the button stays enabled because no code was
        // sent.
        fill(R.id.phone, "1380000000");
        assertEquals("手机格式有误", tap(R.id.getCode));
        assertTrue(screen.findViewById(R.id.getCode).isEnabled());

        // A code sent to zhangsan's phone does not reset another user's password.
        fill(R.id.phone, "13800000002");
        // The toast is ignored; this step only gets a code issued to the seeded user's phone.
        tap(R.id.getCode);
        fill(R.id.noET, "admin");
        fill(R.id.nameET, "系统管理员");
        fill(R.id.newPwd, "newpass88");
        fill(R.id.codeET, server.state().userByLogin("zhangsan").getString("reset_code"));
        // The server checks login, name and phone together, so another user's code is refused and
        // admin's password stays as it was.
        assertEquals("工号、姓名与手机号不符", tap(R.id.sureChange));
        assertEquals("admin123", server.state().userByLogin("admin").getString("password"));

        // After the countdown a code can be asked for again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(screen.findViewById(R.id.getCode).isEnabled());
        fill(R.id.phone, "13900000000");
        // A well-formed number that belongs to no user is refused by the server.
        assertEquals("该手机号未登记", tap(R.id.getCode));
    }
}
