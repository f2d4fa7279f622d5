/*
 * Tests a sent mail and an announcement as their web pages show them, and the download of their
 * attachments. A fresh OaServer is started and admin logged in before each test. The web views are
 * not really loaded: each test reads the URL a view was given and fetches that page with
 * DiaryTest.fetch. link extracts an attachment address from that HTML, and downloads are started
 * through the view's registered DownloadListener. forward continues the mail test on the forward
 * screen, and the server's stored mails show what was sent.
 */
package com.td.cdispirit2017.old.controller.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;
import com.td.cdispirit2017.constant.AppConstants;
import com.td.cdispirit2017.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oaserver.OaServer;

import static com.td.cdispirit2017.old.controller.activity.DiaryTest.click;
import static com.td.cdispirit2017.old.controller.activity.DiaryTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A sent mail and an announcement as their web pages show them, and the download of their attachments, after a
 * login as admin. Seed mail 7 went to zhangsan, lisi and wangwu with a copy to zhangsan; announcement 3 has
 * 周报.txt (downloadable) and 合同.txt (online only).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * A path, not a full address; the screen joins it to the server address.
     */
    private static final String NOTICE = "/general/notify/show/read_notify.php?NOTIFY_ID=3";
    private OaServer server;

    @Before
    public void login() throws Exception {
        server = TestSession.startServer();
        TestSession.login("admin", "admin123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The session value saved at login; the mail page URL carries it as P.
     */
    private static String session() {
        return SpUtils.getString(RuntimeEnvironment.getApplication(), "psession");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The names or ids of the mail's users, as the outbox list hands them on. */
    private String names(String key, JSONObject mail, String field) {
        // Joins the chosen field of each listed user, each followed by a comma: uids 2 and 3 give
        // "2,3,", the form the outbox list passes on.
        StringBuilder list = new StringBuilder();
        for (Object uid : mail.getJSONArray(key)) {
            list.append(server.state().userById((Integer) uid).getString(field)).append(',');
        }
        return list.toString();
    }

    @Test
    public void aSentMailOpensWithItsListsAndBodyAndIsForwarded() throws Exception {
        JSONObject mail = server.state().mails.get(0);
        // The recipients go under "fromname" and "fromuserid", the extras ReadOutBoxActivity
        // reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadOutBoxActivity.class)
                .putExtra("qid", mail.getString("id")).putExtra("subject", mail.getString("subject"))
                .putExtra("fromname", names("to", mail, "name")).putExtra("fromuserid", names("to", mail, "uid"))
                .putExtra("copytoname", names("copy", mail, "name")).putExtra("copytoid", names("copy", mail, "uid"))
                .putExtra("specifictime", mail.getString("time"));
        ReadOutBoxActivity screen = Robolectric.buildActivity(ReadOutBoxActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();

        assertEquals("五月工作安排", text(root, R.id.read_outbox_subject));
        assertEquals("张三", text(root, R.id.read_outbox_user1));
        assertEquals("李四", text(root, R.id.read_outbox_user2));
        assertEquals("王五", text(root, R.id.read_outbox_user3));
        assertEquals("张三", text(root, R.id.read_outbox_user11));
        // There is only one copy recipient, so the second copy slot is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.read_outbox_user12).getVisibility());

        WebView page = screen.findViewById(R.id.read_outbox_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page is the mobile mail reader, addressed by the session and EMAIL_ID=7.
        assertEquals(server.address() + "/mobile/email/read_mail.php?P=" + session() + "&EMAIL_ID=7", url);
        assertTrue(fetch(url).contains("五月的工作安排见附件"));
        // the body is the sender's: its scripts do not run
        assertFalse(page.getSettings().getJavaScriptEnabled());

        // The second recipient slot opens the card of that recipient, uid 3.
        click(screen, R.id.read_outbox_user2);
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("3", card.getStringExtra("uid"));

        click(screen, R.id.on_send);
        forward(shadowOf(screen).getNextStartedActivity());
    }

    /** Forwards the mail to wangwu as the forward screen the mail screen opened. */
    private void forward(Intent intent) throws Exception {
        NewEmailActivity screen = Robolectric.buildActivity(NewEmailActivity.class, intent).setup().get();
        click(screen, R.id.on_send);
        // Sending with no recipient is refused before anything reaches the server.
        assertEquals("请选择收件人", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.new_email_to);
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        // -1 is Activity.RESULT_OK; the chooser's answer is given directly, in its comma-ended
        // form.
        shadowOf(screen).receiveResult(started, -1, new Intent().putExtra("chooseuser", "4,").putExtra("chooseuserstr", "王五,"));
        assertEquals("王五", text(screen.getWindow().getDecorView(), R.id.new_email_to));
        click(screen, R.id.on_send);
        TestSession.waitFor(screen::isFinishing);

        JSONObject sent = server.state().mails.get(server.state().mails.size() - 1);
        // A forward prefixes the subject with "Fw:" and keeps the original body.
        assertEquals("Fw:五月工作安排", sent.getString("subject"));
        assertEquals("[4]", sent.getJSONArray("to").toJSONString());
        assertTrue(sent.getString("content").contains("五月的工作安排见附件"));
    }

    private ReadAnnouncementActivity announcement(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadAnnouncementActivity.class)
                .putExtra("url", path).putExtra("title", "公告");
        return Robolectric.buildActivity(ReadAnnouncementActivity.class, intent).setup().get();
    }

    @Test
    public void anAnnouncementOpensForAPathOnTheServerOnly() throws Exception {
        WebView page = announcement(NOTICE).findViewById(R.id.read_announcement_webview);
        assertEquals(server.address() + NOTICE, shadowOf(page).getLastLoadedUrl());
        assertTrue(fetch(shadowOf(page).getLastLoadedUrl()).contains("五月一日至三日放假。"));

        // An address that is not a path on the server is never loaded, so the view has no URL.
        WebView foreign = announcement("@elsewhere.example/notice.html").findViewById(R.id.read_announcement_webview);
        assertNull(shadowOf(foreign).getLastLoadedUrl());
    }

    @Test
    public void theSecondPageIsLoadedOverHttpsWithoutTheBridge() {
        ViewGroup agent = announcement(NOTICE).findViewById(R.id.agent);
        // The second web view sits one level down in the agent container, as its first child's
        // first child.
        WebView second = (WebView) ((ViewGroup) agent.getChildAt(0)).getChildAt(0);
        assertTrue(shadowOf(second).getLastLoadedUrl().startsWith("https://"));
        assertNull(shadowOf(second).getJavascriptInterface("android"));
    }

    @Test
    public void backStepsBackInTheAnnouncementAndOtherKeysLeaveIt() {
        ReadAnnouncementActivity screen = announcement(NOTICE);
        WebView page = screen.findViewById(R.id.read_announcement_webview);
        // the user went on from the announcement to another page
        shadowOf(page).pushEntryToHistory(server.address() + NOTICE);
        shadowOf(page).pushEntryToHistory(server.address() + "/general/notify/show/read_notify.php?NOTIFY_ID=4");
        // Keys other than back neither close the screen nor step back.
        press(screen, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertFalse(screen.isFinishing());
        assertTrue(page.canGoBack());

        press(screen, KeyEvent.KEYCODE_BACK);
        assertFalse(page.canGoBack());
        assertFalse(screen.isFinishing());
        // With no history left, back closes the screen.
        press(screen, KeyEvent.KEYCODE_BACK);
        assertTrue(screen.isFinishing());
    }

    private static void press(ReadAnnouncementActivity screen, int key) {
        // A full key press: down, then up.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    /** The attachment links of the announcement's page, as absolute addresses. */
    static String link(OaServer server, String html, String name) {
        // Captures the href of the link whose text is exactly the name; the assertion fails if the
        // page has no such link.
        Matcher m = Pattern.compile("href=\"([^\"]*)\">" + name + "<").matcher(html);
        assertTrue(name, m.find());
        // The href comes from HTML, so &amp; is turned back into &, and the path is made absolute
        // with the server's address.
        return server.address() + m.group(1).replace("&amp;", "&");
    }

    @Test
    public void aDownloadGoesToTheDownloadFolderAndAForbiddenOneIsRefused() throws Exception {
        WebView page = announcement(NOTICE).findViewById(R.id.read_announcement_webview);
        String html = fetch(shadowOf(page).getLastLoadedUrl());
        File allowed = new File(AppConstants.FILE_DIR, "周报.txt");
        File forbidden = new File(AppConstants.FILE_DIR, "合同.txt");
        // Deleting first means the content check below proves a new download.
        allowed.delete();

        shadowOf(page).getDownloadListener().onDownloadStart(link(server, html, "周报.txt"), "", "", "text/plain", 0);
        TestSession.waitFor(() -> ("已下载到 " + allowed.getPath()).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("本周完成：登录与通讯录。", new String(Files.readAllBytes(allowed.toPath()), StandardCharsets.UTF_8));

        shadowOf(page).getDownloadListener().onDownloadStart(link(server, html, "合同.txt"), "", "", "text/plain", 0);
        // The refusal toast is checked without waiting, so it is shown synchronously and nothing
        // is written.
        assertEquals("没有下载该附件的权限", ShadowToast.getTextOfLatestToast());
        assertFalse(forbidden.exists());

        // a later parameter holding a 0 leaves the download permitted
        shadowOf(page).getDownloadListener().onDownloadStart(link(server, html, "周报.txt") + "&n=10", "", "", "text/plain", 0);
        TestSession.waitFor(() -> ("已下载到 " + allowed.getPath()).equals(ShadowToast.getTextOfLatestToast()));
    }
}
