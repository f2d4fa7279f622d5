package com.td.cdispirit2017.module.main;

import com.td.cdispirit2017.TestSession;
import com.td.cdispirit2017.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oaserver.ImServer;
import oaserver.OaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImManagerTest {
    private OaServer server;
    private ImServer im;
    private ImManager manager;

    @Before
    public void startServers() throws Exception {
        server = TestSession.startServer();
        im = new ImServer(server.state()).start(0);
    }

    @After
    public void stopServers() throws Exception {
        if (manager != null) {
            manager.destroy();
        }
        im.stop();
        server.stop();
    }

    /**
     * After a login the IM link comes up on the port the login names, both sides agree one key, the user is
     * online; destroy() closes the link.
     */
    @Test
    public void connectsAgreesTheKeyAndDisconnectsOnDestroy() throws Exception {
        TestSession.login("admin", "admin123");
        connect("admin");
        TestSession.waitFor(() -> im.online().containsKey("admin"));
        assertEquals(im.online().get("admin"), MainActivity.CryptKey);

        manager.destroy();
        manager = null;
        TestSession.waitFor(() -> im.online().isEmpty());
    }

    /**
     * The password was changed on the server since the login: the keys are agreed, but the IM login is refused.
     */
    @Test
    public void refusesAPasswordTheServerNoLongerHolds() throws Exception {
        TestSession.login("zhangsan", "zs123456");
        server.state().userByLogin("zhangsan").put("password", "changed1");
        connect("zhangsan");
        TestSession.waitFor(() -> im.refused().contains("zhangsan"));
        assertTrue(MainActivity.CryptKey != null && im.online().isEmpty());
    }

    private void connect(String name) {
        MainActivity.CryptKey = null;
        manager = new ImManager(name);
        manager.init(RuntimeEnvironment.getApplication(), SpUtil.getString("im_port"), SpUtil.getString("network_ip"));
    }
}
