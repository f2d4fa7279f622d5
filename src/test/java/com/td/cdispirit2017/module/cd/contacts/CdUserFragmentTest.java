/*
 * Drives the contacts tab of the main screen under Robolectric against a local OaServer.
 * openContacts starts the server, seeds any extra departments, logs in through TestSession, taps
 * the tab and waits for the list title. The tests then tap rows, search and switch scope, and read
 * the results back from the department and user lists. The title reads name(count), so waiting on
 * it is how each step knows the server's answer is on screen. rows, mark, tap and withText find
 * views by their text rather than by position, and stopServer hands the server back to TestSession
 * after every test.
 */
package com.td.cdispirit2017.module.cd.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;
import com.td.cdispirit2017.module.cd.user.lxr.view.UserLxrInfoActivity;
import com.td.cdispirit2017.module.main.v2.view.MainV2Activity;
import com.td.cdispirit2017.util.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oaserver.OaServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab of the main screen, after a login as admin (department 办公室). */
@RunWith(RobolectricTestRunner.class)
public class CdUserFragmentTest {
    /**
     * Set by openContacts or by the test itself; stopServer passes it to TestSession.leave after
     * each test.
     */
    private OaServer server;
    private MainV2Activity main;

    /**
     * Extra departments are added to the server state before entering, so the tab sees them on its
     * first load. The expected title, such as 办公室(1), is the user's own department with its user
     * count. The tab is found by its label, and the click goes to the label's parent view.
     */
    private void openContacts(String expectedTitle, JSONObject... depts) throws Exception {
        server = TestSession.startServer();
        server.state().depts.addAll(Arrays.asList(depts));
        main = TestSession.enter("admin", "admin123").get();
        ((View) withText(main.findViewById(R.id.tabView), "通讯录").getParent()).performClick();
        waitForTitle(expectedTitle);
    }

    /**
     * JUnit runs this after a failing test too, so a failed assertion does not leave the server
     * running into the next test.
     */
    @After
    public void stopServer() {
        TestSession.leave(server);
    }

    @Test
    public void theDepartmentsShowWithTheUsersOwnOneMarked() throws Exception {
        // 财务部's id 12 ends with 办公室's id 2
        openContacts("办公室(1)", JSONObject.parseObject("{\"id\": 12, \"name\": \"财务部\", \"parent\": 1}"));
        // Rows come in list order, so this also checks that the seeded 财务部 comes last. Of the two
        // ids ending in 2, only 办公室 is marked.
        assertEquals(Arrays.asList("办公室", "技术部", "开发组", "财务部"), rows(R.id.deptList));
        assertEquals(View.VISIBLE, mark("办公室"));
        assertEquals(View.INVISIBLE, mark("开发组"));
        assertEquals(View.INVISIBLE, mark("财务部"));
        // The user list opens on the user's own department: a single row, with the name followed
        // by a bracketed second text.
        assertEquals(Arrays.asList("系统管理员(系统管理员)"), rows(R.id.userList));
    }

    @Test
    public void aDepartmentListsItsUsers() throws Exception {
        openContacts("办公室(1)");
        // Tapping a department reloads the user list. Waiting for the title with its new count, 2,
        // makes sure the rows are read only after the reload.
        tap(R.id.deptList, "开发组");
        waitForTitle("开发组(2)");
        assertEquals(Arrays.asList("李四(职员)", "王五(职员)"), rows(R.id.userList));
        // The mark follows the selection, so the row selected before loses it.
        assertEquals(View.INVISIBLE, mark("办公室"));
        assertEquals(View.VISIBLE, mark("开发组"));

        tap(R.id.deptList, "技术部");
        waitForTitle("技术部(1)");
        rows(R.id.deptList);
        assertEquals(View.INVISIBLE, mark("开发组"));
        assertEquals(View.VISIBLE, mark("技术部"));
    }

    @Test
    public void aKeywordFindsTheMatchingUsersOfTheDepartment() throws Exception {
        openContacts("办公室(1)");
        tap(R.id.deptList, "开发组");
        waitForTitle("开发组(2)");
        // The search stays inside the selected department: of its two users only 王五 matches, so
        // the count in the title drops from 2 to 1.
        search("王");
        waitForTitle("开发组(1)");
        assertEquals(Arrays.asList("王五(职员)"), rows(R.id.userList));
    }

    @Test
    public void aSearchWithNoMatchShowsAnEmptyList() throws Exception {
        openContacts("办公室(1)");
        // With no match the title still names the department, with a count of 0, and the list has
        // no rows below its header.
        search("赵");
        waitForTitle("办公室(0)");
        assertEquals(new ArrayList<String>(), rows(R.id.userList));
    }

    @Test
    public void theScopeChoiceListsEveryoneOrTheDepartmentAtOnce() throws Exception {
        openContacts("办公室(1)");
        // statusTV opens a choice dialog: item 1 lists everyone, and item 0 goes back to
        // department scope.
        main.findViewById(R.id.statusTV).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("全员", ((TextView) main.findViewById(R.id.statusTV)).getText().toString());
        // All four users of the seeded server are listed, in the order the list receives them.
        waitForTitle("全员(4)");
        assertEquals(Arrays.asList("系统管理员(系统管理员)", "张三(部门经理)", "李四(职员)", "王五(职员)"), rows(R.id.userList));

        main.findViewById(R.id.statusTV).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Back in department scope, the list returns to the user's own department and department
        // taps work again.
        waitForTitle("办公室(1)");
        tap(R.id.deptList, "技术部");
        waitForTitle("技术部(1)");
    }

    @Test
    public void tappingAUserOpensTheContactScreen() throws Exception {
        openContacts("办公室(1)");
        tap(R.id.deptList, "技术部");
        waitForTitle("技术部(1)");
        tap(R.id.userList, "张三(部门经理)");
        // The row hands the avatar file name to the contact screen as the "head" extra.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLxrInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("zhangsan.png", intent.getStringExtra("head"));
        // Building the contact screen from the captured intent checks that what the row passes on
        // is enough to fill every field.
        UserLxrInfoActivity contact = Robolectric.buildActivity(UserLxrInfoActivity.class, intent).setup().get();
        assertEquals("张三", text(contact.findViewById(R.id.lxr_name)));
        assertEquals("部门经理", text(contact.findViewById(R.id.lxr_zw)));
        assertEquals("部门：技术部", text(contact.findViewById(R.id.lxr_dept)));
        assertEquals("手机：13800000002", text(contact.findViewById(R.id.lxr_phone)));
    }

    @Test
    public void anExpiredSessionShowsTheDepartmentsFailed() throws Exception {
        server = TestSession.startServer();
        main = TestSession.enter("admin", "admin123").get();
        // Overwriting the stored session after login makes the department request fail. The tab is
        // expected to show a toast and leave the department list empty.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "psession", "expired");
        ((View) withText(main.findViewById(R.id.tabView), "通讯录").getParent()).performClick();
        TestSession.waitFor(() -> "获取部门失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new ArrayList<String>(), rows(R.id.deptList));
    }

    /**
     * Clicks the search icon and waits until the latest dialog is an AlertDialog holding an
     * android.R.id.edit field. It then types the keyword and presses the positive button. The wait
     * keeps the test from reading an earlier dialog, or one that is not yet shown.
     */
    private void search(String keyword) throws Exception {
        main.findViewById(R.id.searchIV).performClick();
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.edit) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(keyword);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Clicks the parent of the first TextView in the list with exactly this text. A missing text
     * ends in a NullPointerException rather than an assertion message.
     */
    private void tap(int list, String text) throws Exception {
        ((View) withText(main.findViewById(list), text).getParent()).performClick();
    }

    /**
     * Compares the whole title, name and count, so a stale count from the previous step keeps it
     * waiting.
     */
    private void waitForTitle(String title) throws Exception {
        TestSession.waitFor(() -> title.equals(text(main.findViewById(R.id.title))));
    }

    /** The texts of a list's rows on screen, below its header row. */
    private List<String> rows(int list) {
        ViewGroup recycler = main.findViewById(list);
        // Measuring and laying out at a fixed 480 by 1600 pixels makes the list create its row
        // views before the children are read. Only rows that fit in that height appear.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 1600);
        List<String> rows = new ArrayList<>();
        // Child 0 is the header row and is skipped. Every other row gives the text of its first
        // TextView, found depth first.
        for (int i = 1; i < recycler.getChildCount(); i++) {
            TextView text = withText(recycler.getChildAt(i), null);
            rows.add(text.getText().toString());
        }
        return rows;
    }

    /** Whether a department's row shows its check mark. */
    private int mark(String dept) {
        // Called only so the department list is laid out and its rows exist before the lookup
        // below.
        rows(R.id.deptList);
        // sx is looked up inside the row that holds the department's name, which is the parent of
        // its TextView.
        return ((View) withText(main.findViewById(R.id.deptList), dept).getParent()).findViewById(R.id.sx).getVisibility();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The first TextView holding text (any text when null) under view. */
    private static TextView withText(View view, String text) {
        // A null text matches any TextView, which is how rows takes each row's first text. The
        // search is depth first in child order and returns null when nothing matches.
        if (view instanceof TextView && (text == null || text.equals(text(view)))) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
