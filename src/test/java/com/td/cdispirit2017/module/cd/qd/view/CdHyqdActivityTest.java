/*
 * Tests meeting sign-in end to end. scan builds the sign-in page and takes the CaptureActivity it
 * starts for a result. It types a code into that screen's edit field and presses its button, then
 * feeds the result back to the page and waits for the toast carrying the server's answer. Each
 * test starts a fresh server and stops it afterwards, so sign-ins never carry over from one test
 * to another.
 */
package com.td.cdispirit2017.module.cd.qd.view;

import android.widget.EditText;

import com.td.cdispirit2017.TestSession;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import oaserver.OaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Meeting sign-in: the page opens the scan screen, sends what it reads and shows the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class CdHyqdActivityTest {
    private OaServer server;

    @Before
    public void logIn() throws Exception {
        server = TestSession.startServer();
        TestSession.login("zhangsan", "zs123456");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the sign-in page, gives the scan screen the code, and returns the page with its answer shown. */
    private CdHyqdActivity scan(String code) throws Exception {
        CdHyqdActivity page = Robolectric.buildActivity(CdHyqdActivity.class).setup().get();
        // The page must start the scan screen as soon as it is set up. The captured request is
        // used both to build CaptureActivity and to deliver its result.
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        ((EditText) camera.findViewById(android.R.id.edit)).setText(code);
        camera.findViewById(android.R.id.button1).performClick();
        // Resetting here means the wait below ends only on a toast shown for this scan, never on
        // one left from an earlier scan.
        ShadowToast.reset();
        shadowOf(page).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        return page;
    }

    @Test
    public void aKnownMeetingCodeSignsInAndAnUnknownOneShowsTheServersMessage() throws Exception {
        assertTrue(scan("HY-2019-0506-01").isFinishing());
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // An accepted code adds the user's id, here 2, to the signed list of the first meeting.
        assertTrue(server.state().settings.getJSONArray("meetings").getJSONObject(0).getJSONArray("signed").contains(2));

        // An unknown code still finishes the page; only the toast differs.
        assertTrue(scan("HY-0000").isFinishing());
        assertEquals("无效的会议签到码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondSignInIsRefusedAndAnUnreadPictureSendsNothing() throws Exception {
        scan("HY-2019-0506-01");
        scan("HY-2019-0506-01");
        assertEquals("您已签到过此会议", ShadowToast.getTextOfLatestToast());

        // An empty code means a picture that could not be read. The page stays open, and the
        // signed list keeps its single entry from the first sign-in.
        CdHyqdActivity page = scan("");
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals(1, server.state().settings.getJSONArray("meetings").getJSONObject(0).getJSONArray("signed").size());
    }
}
