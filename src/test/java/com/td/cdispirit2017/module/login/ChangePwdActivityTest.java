/*
 * Tests the password-change screen as it is reached from a real login. Setup flags zhangsan with
 * must_change_password, logs in through LoginActivity and waits for the spinner to hide. It then
 * builds ChangePwdActivity from the intent the login started, so the screen gets exactly the
 * extras the login passes. submit fills the three fields, clears old toasts, presses submit and
 * returns the next toast's text. Each test checks that text together with the screen's finishing
 * state, the next started activity or the password the server stores.
 */
package com.td.cdispirit2017.module.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import oaserver.OaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The password change the login demands of a user whose password must change (zhangsan here). */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {
    private OaServer server;
    private ChangePwdActivity screen;

    @Before
    public void logInWithAPasswordThatMustChange() throws Exception {
        server = TestSession.startServer();
        // The flag must be set before the login so the server answers the login with a demand to
        // change the password.
        server.state().userByLogin("zhangsan").put("must_change_password", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_password)).setText("zs123456");
        login.findViewById(R.id.btn_login).performClick();
        // The spinner hides once the login has an answer. Only after that is the started intent
        // there to read.
        TestSession.waitFor(() -> login.findViewById(R.id.pb_loading).getVisibility() != View.VISIBLE);
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The login must have started the change screen; any other answer fails setup before a
        // test runs.
        assertEquals(ChangePwdActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String submit(String old, String next, String again) throws Exception {
        ((EditText) screen.findViewById(R.id.edit_old_pwd)).setText(old);
        ((EditText) screen.findViewById(R.id.edit_new_pwd)).setText(next);
        ((EditText) screen.findViewById(R.id.edit_two_new_pwd)).setText(again);
        // Reset so the wait below cannot pass on a toast from the login or from an earlier submit
        // in the same test.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_onSubmit).performClick();
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndTheRightOneReturnsToTheLogin() throws Exception {
        // A refused old password leaves the screen open and starts no other screen.
        assertEquals("原密码错误", submit("wrong", "newpass88", "newpass88"));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The old password is sent with spaces around it and still succeeds, so those spaces must
        // not make the change fail.
        assertEquals("密码修改成功", submit(" zs123456 ", "newpass88", "newpass88"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // On success the screen returns to the login with action "changePwd" and finishes itself.
        assertEquals("changePwd", next.getStringExtra("action"));
        assertTrue(screen.isFinishing());
        // The server now stores the new password, proving the request carried the new value.
        assertEquals("newpass88", server.state().userByLogin("zhangsan").getString("password"));
    }

    @Test
    public void aFailedRequestSaysTheChangeFailed() throws Exception {
        // Stopping the server makes the change request fail, which brings up the network-failure
        // message instead of a server answer.
        server.stop();
        assertEquals("密码修改失败，请检查网络环境设置！", submit("zs123456", "newpass88", "newpass88"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void twoDifferentNewPasswordsAreRefused() throws Exception {
        assertEquals("两次输入的新密码不一致", submit("zs123456", "newpass88", "newpass89"));
        // Mismatched new passwords never change the server's password; it stays the seeded one.
        assertEquals("zs123456", server.state().userByLogin("zhangsan").getString("password"));
    }
}
