/*
 * Writes, reads and edits work diaries against an OaServer that is started before each test and
 * stopped after it. TestSession logs in as a user first. The static helpers click and fetch are
 * shared with WebPagesTest. fetch resends the cookies the app stored in CookieManager, so the
 * server sees the web view's session. result passes a child screen's result back into
 * NewDiaryActivity, so the child must have set its result first. Assertions read the server's
 * stored diaries directly through server.state().
 */
package com.td.cdispirit2017.old.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;
import com.td.cdispirit2017.constant.AppConstants;
import com.td.cdispirit2017.module.fileselector.LocalFileSelector;
import com.td.cdispirit2017.old.widgets.SelfLinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oaserver.OaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing, reading and editing a work diary against the OA stand-in; its seed diary 1 is zhangsan's (uid 2),
 * shared with admin (uid 1), with the attachment 周报.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
    /**
     * A fresh server per test, so each test starts from the single seed diary.
     */
    private OaServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSession.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A tap, then the main thread's tasks (a bound click ignores taps until then). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the tasks posted to the main looper, so the effects of a tap are in place when
        // click returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A page as the web view loads it: with the cookies the app set for it. */
    static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Sends whatever cookies CookieManager holds for this exact URL, which is how the app's
        // login reaches pages fetched outside the web view.
        connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        try (InputStream in = connection.getInputStream()) {
            // Pages are decoded as UTF-8 so the Chinese text can be matched by contains.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps save; the app ignores a tap on it within a second of the last one (ClickGuard), so it waits that long. */
    private static void save(NewDiaryActivity diary) throws InterruptedException {
        Thread.sleep(1000);
        click(diary, R.id.on_send);
    }

    private static ReadDiaryActivity readDiary(String id) {
        // q_id is the diary id; read_flag "1" and ftype "diary" are the extras the reader is
        // opened with here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadDiaryActivity.class)
                .putExtra("q_id", id).putExtra("read_flag", "1").putExtra("ftype", "diary");
        return Robolectric.buildActivity(ReadDiaryActivity.class, intent).setup().get();
    }

    private static NewDiaryActivity newDiary(Intent intent) {
        return Robolectric.buildActivity(NewDiaryActivity.class, intent).setup().get();
    }

    /** The result a started screen gives back, handed to the diary screen. */
    private static void result(NewDiaryActivity diary, Activity screen) {
        // getNextStartedActivityForResult removes the entry it returns, so each call pairs with
        // one started screen. Earlier steps only peek, leaving the entry here for this call.
        Intent started = shadowOf(diary).getNextStartedActivityForResult().intent;
        shadowOf(diary).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void aNewDiaryIsSavedWithItsShareUserAndAttachmentAndReadsBack() throws Exception {
        TestSession.login("admin", "admin123");
        File report = new File(Environment.getExternalStorageDirectory(), "季度报告.txt");
        Files.write(report.toPath(), "第一季度总结".getBytes(StandardCharsets.UTF_8));

        NewDiaryActivity diary = newDiary(new Intent(RuntimeEnvironment.getApplication(), NewDiaryActivity.class));
        ((EditText) diary.findViewById(R.id.new_diary_subject)).setText("季度总结");
        ((EditText) diary.findViewById(R.id.new_diary_content)).setText("完成了第一季度的计划。");

        click(diary, R.id.new_diary_add);
        // peek, not get, so that result() can later take the same entry.
        Intent choose = shadowOf(diary).peekNextStartedActivityForResult().intent;
        assertEquals("选择共享人", choose.getStringExtra("actionbar_title"));
        ChooseAllPersonActivity chooser = Robolectric.buildActivity(ChooseAllPersonActivity.class, choose).setup().get();
        ListView people = chooser.findViewById(R.id.choose_person_list);
        // The chooser's rows are found by label, not by a fixed index.
        people.setItemChecked(position(people, "张三"), true);
        click(chooser, R.id.choose_person_ok);
        result(diary, chooser);
        assertEquals("张三", ((TextView) ((SelfLinearLayout) diary.findViewById(R.id.diary_person_layout)).getChildAt(0)).getText());

        click(diary, R.id.new_email_choose_attach);
        LocalFileSelector selector = Robolectric.buildActivity(LocalFileSelector.class,
                shadowOf(diary).peekNextStartedActivityForResult().intent).setup().get();
        ListView files = selector.findViewById(R.id.file_selector_list);
        // The view argument is null; only the position and id are used to pick the file.
        files.performItemClick(null, position(files, "季度报告.txt"), 0);
        result(diary, selector);
        assertEquals(1, ((RecyclerView) diary.findViewById(R.id.attach_list)).getAdapter().getItemCount());

        save(diary);
        TestSession.waitFor(diary::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The seed holds one diary, so the last entry is the one just saved.
        JSONObject saved = server.state().diaries.get(server.state().diaries.size() - 1);
        assertEquals("季度总结", saved.getString("subject"));
        assertEquals("完成了第一季度的计划。", saved.getString("content"));
        // Sharing is stored as user ids: picking 张三 stores [2].
        assertEquals("[2]", saved.getJSONArray("share").toJSONString());

        ReadDiaryActivity reader = readDiary(saved.getString("id"));
        String url = shadowOf((WebView) reader.findViewById(R.id.diary_webview)).getLastLoadedUrl();
        // The reader builds the address from the server address, dia_id, state=fromClient,
        // reply_flag=1 and the #page_read fragment.
        assertEquals(server.address() + "/pda/diary/read.php?dia_id=" + saved.getString("id")
                + "&state=fromClient&reply_flag=1#page_read", url);
        String page = fetch(url);
        // The page must show the subject, the content, the share line and a link whose text is the
        // attachment's name.
        for (String shown : new String[]{"季度总结", "完成了第一季度的计划。", "共享人：张三", ">季度报告.txt</a>"}) {
            assertTrue(shown, page.contains(shown));
        }
        // The edit control appears only after the page has loaded, so the test waits until it
        // shows.
        TestSession.waitFor(() -> reader.findViewById(R.id.webview_right).getVisibility() == View.VISIBLE);
    }

    private static int position(ListView list, String item) {
        // Returns the first row whose item equals the given string. The scan has no upper bound,
        // so callers pass only a label that is listed.
        int i = 0;
        while (!item.equals(list.getItemAtPosition(i))) {
            i++;
        }
        return i;
    }

    @Test
    public void editingADiaryChangesItsContentAndDropsADeletedAttachment() throws Exception {
        TestSession.login("zhangsan", "zs123456");
        // The seed diary, opened by its owner, so the edit control is offered.
        ReadDiaryActivity reader = readDiary("1");
        TextView edit = reader.findViewById(R.id.webview_right);
        TestSession.waitFor(() -> edit.getVisibility() == View.VISIBLE);
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        // Editing closes the reader and starts NewDiaryActivity, whose intent is taken from the
        // reader below.
        TestSession.waitFor(reader::isFinishing);

        NewDiaryActivity diary = newDiary(shadowOf(reader).getNextStartedActivity());
        assertEquals("编辑", ((TextView) diary.findViewById(R.id.funtion)).getText().toString());
        EditText content = diary.findViewById(R.id.new_diary_content);
        assertEquals("完成通讯录接口联调。", content.getText().toString());
        assertEquals("系统管理员", ((TextView) ((SelfLinearLayout) diary.findViewById(R.id.diary_person_layout)).getChildAt(0)).getText());

        RecyclerView attachments = diary.findViewById(R.id.attach_list);
        // Lets the attachment list lay out its rows, so getChildAt(0) is not null.
        shadowOf(Looper.getMainLooper()).idle();
        attachments.getChildAt(0).findViewById(R.id.attachment_delete).performClick();
        // Deleting an attachment removes it on the server straight away, before save is pressed.
        TestSession.waitFor(() -> server.state().diaries.get(0).getJSONArray("attachments").isEmpty());

        content.setText("完成通讯录与日志接口联调。");
        save(diary);
        TestSession.waitFor(diary::isFinishing);
        JSONObject saved = server.state().diaries.get(0);
        // An edit updates diary 1 in place, so there is still one diary.
        assertEquals(1, server.state().diaries.size());
        assertEquals("完成通讯录与日志接口联调。", saved.getString("content"));
        assertEquals("[1]", saved.getJSONArray("share").toJSONString());
        assertTrue(saved.getJSONArray("attachments").isEmpty());
    }

    @Test
    public void theDiaryPageDownloadsAPermittedAttachmentAndRefusesAForbiddenOne() throws Exception {
        TestSession.login("zhangsan", "zs123456");
        // Adds attachment 102 to the seed diary before its page is built, so the page's links
        // include it.
        server.state().diaries.get(0).getJSONArray("attachments").add(102);
        WebView page = readDiary("1").findViewById(R.id.diary_webview);
        String html = fetch(shadowOf(page).getLastLoadedUrl());
        File allowed = new File(AppConstants.FILE_DIR, "周报.txt");
        // Deleting first means the content check below proves a new download, not a file left by
        // an earlier run.
        allowed.delete();

        // The link is pulled from the page's HTML. The remaining arguments are user agent, content
        // disposition, MIME type and length.
        shadowOf(page).getDownloadListener().onDownloadStart(WebPagesTest.link(server, html, "周报.txt"), "", "", "text/plain", 0);
        TestSession.waitFor(() -> ("已下载到 " + allowed.getPath()).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("本周完成：登录与通讯录。", new String(Files.readAllBytes(allowed.toPath()), StandardCharsets.UTF_8));

        shadowOf(page).getDownloadListener().onDownloadStart(WebPagesTest.link(server, html, "合同.txt"), "", "", "text/plain", 0);
        // The refusal toast is checked without waiting, so it must be shown synchronously.
        assertEquals("没有下载该附件的权限", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppConstants.FILE_DIR, "合同.txt").exists());
    }

    @Test
    public void aZeroInALaterParameterForbidsNoPermittedDownload() throws Exception {
        TestSession.login("zhangsan", "zs123456");
        WebView page = readDiary("1").findViewById(R.id.diary_webview);
        // Adds a later parameter whose value contains a 0; the permitted download must still go
        // through.
        String link = WebPagesTest.link(server, fetch(shadowOf(page).getLastLoadedUrl()), "周报.txt") + "&n=10";
        File allowed = new File(AppConstants.FILE_DIR, "周报.txt");
        allowed.delete();
        shadowOf(page).getDownloadListener().onDownloadStart(link, "", "", "text/plain", 0);
        TestSession.waitFor(() -> ("已下载到 " + allowed.getPath()).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyContentIsRefused() throws Exception {
        TestSession.login("admin", "admin123");
        NewDiaryActivity diary = newDiary(new Intent(RuntimeEnvironment.getApplication(), NewDiaryActivity.class));
        save(diary);
        // The refusal is synchronous, the screen stays open and the server still holds only the
        // seed diary.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(diary.isFinishing());
        assertEquals(1, server.state().diaries.size());
    }

    @Test
    public void removingTheFirstShareUserDropsItsNameFromTheSummary() {
        // Both lists end with a comma, the form the chooser returns.
        NewDiaryActivity diary = newDiary(new Intent(RuntimeEnvironment.getApplication(), NewDiaryActivity.class)
                .putExtra("chooseuser", "2,3,").putExtra("chooseuserstr", "张三,李四,"));
        ((SelfLinearLayout) diary.findViewById(R.id.diary_person_layout)).getChildAt(0).performClick();
        // A tap elsewhere plus an idle runs the posted tasks, so the summary reflects the removal.
        click(diary, R.id.new_diary_content);
        assertEquals("李四", ((TextView) diary.findViewById(R.id.person_names)).getText().toString());
    }
}
