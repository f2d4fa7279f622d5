package com.td.cdispirit2017;

import android.os.Looper;

import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.module.login.LoginContract;
import com.td.cdispirit2017.module.login.LoginPresenter2;
import com.td.cdispirit2017.util.SpUtil;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import oaserver.OaServer;
import oaserver.OaState;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For tests: the OA server stand-in on this machine with the app pointed at it, a login as the app does it, and
 * waiting for replies that arrive on the main thread.
 */
public final class TestSession {
    private TestSession() {
    }

    /**
     * Starts the stand-in on a free port and sets the app's server address to it.
     */
    public static OaServer startServer() throws Exception {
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
        final boolean[] entered = {false};
        LoginContract.LoginView view = (LoginContract.LoginView) Proxy.newProxyInstance(
                LoginContract.LoginView.class.getClassLoader(), new Class[]{LoginContract.LoginView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onLoginSuccess")) {
                        entered[0] = true;
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        LoginPresenter2 presenter = new LoginPresenter2(view, BaseApplication.getContext());
        presenter.startLogin(null);
        presenter.login(user, password);
        waitFor(() -> entered[0]);
    }

    /**
     * Runs the main thread's tasks until the condition holds; fails after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
