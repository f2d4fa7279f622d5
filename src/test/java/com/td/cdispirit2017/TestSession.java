/*
 * Shared helpers that let tests start the local OA server, log in or walk through the login
 * screen, and pump the main looper until an asynchronous reply lands. The server address and name
 * go into SpUtil before any login so the app's requests reach this machine. login drives
 * LoginPresenter directly through a proxy view, while enter goes through the real LoginActivity
 * and then opens MainV2Activity. The one static field remembers the last main screen so the next
 * enter or leave can destroy it. waitFor is how these helpers let queued main-thread work run.
 */
package com.td.cdispirit2017;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.module.login.LoginActivity;
import com.td.cdispirit2017.module.login.LoginContract;
import com.td.cdispirit2017.module.login.LoginPresenter;
import com.td.cdispirit2017.module.main.v2.view.MainV2Activity;
import com.td.cdispirit2017.util.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import oaserver.OaServer;
import oaserver.OaState;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For tests: the OA server stand-in (and its IM stand-in) on this machine with the app pointed at it, a login as
 * the app does it, and waiting for replies that arrive on the main thread.
 */
public final class TestSession {
    private TestSession() {
    }

    /**
     * Starts the stand-in on a free port and sets the app's server address to it.
     */
    public static OaServer startServer() throws Exception {
        // Port 0 leaves the choice of a free port to the system, so repeated runs do not collide;
        // the server starts from the state OaState.seeded() builds.
        OaServer server = new OaServer(OaState.seeded()).start(0);
        SpUtil.put("primary_address", server.address());
        SpUtil.put("primary_name", "本机OA");
        return server;
    }

    /**
     * Logs in through the login presenter and waits until the app is entered: the session, the server address,
     * the user id and the organisation in the local store are then in place.
     */
    public static void login(String user, String password) throws Exception {
        // A one-element array, because the lambda below may only capture effectively final locals
        // yet must flip the flag.
        final boolean[] entered = {false};
        // A dynamic proxy implements every LoginView method with no UI behind it: all calls are
        // ignored except onLoginSuccess, which records that the app was entered.
        LoginContract.LoginView view = (LoginContract.LoginView) Proxy.newProxyInstance(
                LoginContract.LoginView.class.getClassLoader(), new Class[]{LoginContract.LoginView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onLoginSuccess")) {
                        entered[0] = true;
                    }
                    // Methods returning a primitive boolean get false, because null would fail
                    // when unboxed; every other method, void ones included, gets null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        LoginPresenter presenter = new LoginPresenter(view, BaseApplication.getContext());
        presenter.startLogin(null);
        presenter.login(user, password);
        // Runs main-thread work until the proxy has seen onLoginSuccess; a login that never
        // succeeds fails with waitFor's timeout.
        waitFor(() -> entered[0]);
    }

    /** The main screen the last enter opened; the host keeps the app's statics (EventBus, the IM link) between tests. */
    private static ActivityController<MainV2Activity> entered;

    /**
     * Logs in on the launcher's login screen and opens the main screen it starts, with the extras it hands on; a
     * main screen the test entered before ends first.
     */
    public static ActivityController<MainV2Activity> enter(String user, String password) throws Exception {
        // Ends any main screen a previous enter left open before a new login screen is built.
        endEntered();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing signals that it has started the next screen, whose recorded
        // intent is then taken with its extras.
        waitFor(login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        // Robolectric records started activities instead of launching them, so the intent is
        // replayed into a new controller, which is kept in entered for teardown.
        entered = Robolectric.buildActivity(MainV2Activity.class, main).setup();
        return entered;
    }

    /**
     * Ends the main screen enter opened, if it is still open, and stops the server: a test's teardown.
     */
    public static void leave(OaServer server) {
        endEntered();
        // Cleared so that a later enter or leave does not try to end the same controller again.
        entered = null;
        server.stop();
    }

    private static void endEntered() {
        // The isDestroyed check stops a screen the test already closed from being destroyed a
        // second time.
        if (entered != null && !entered.get().isDestroyed()) {
            entered.destroy();
        }
    }

    /**
     * Runs the main thread's tasks until the condition holds; fails after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is measured in wall-clock time: 10000 ms from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task already queued on the main looper, including replies posted by
            // network threads since the last pass; a condition that already holds returns after
            // one pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Checked only after the condition has failed, so once the deadline passes the next
            // false check fails the test with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep gives background threads time to post their replies before the next
            // pass.
            Thread.sleep(10);
        }
    }
}
