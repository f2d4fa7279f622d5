/*
 * Tests the main screen as a real login as admin opens it; a local server is started before each
 * test and left after it. The tests check which tab's fragment is visible, the desk's name and
 * rows, and the "mine" tab's rows and dialogs. row presses a view and returns the intent it
 * started. open checks that intent's target and builds that activity from it, so the activity
 * receives the intent's extras. shown requires exactly one visible fragment. tab finds a label
 * inside the tab bar and returns the view that holds it, which is the one to click.
 */
package com.td.cdispirit2017.module.main.v2.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;
import com.td.cdispirit2017.module.TestActivity;
import com.td.cdispirit2017.module.cd.about.vview.AboutV2Activity;
import com.td.cdispirit2017.module.cd.contacts.CdUserFragment;
import com.td.cdispirit2017.module.cd.qd.view.CdHyqdActivity;
import com.td.cdispirit2017.module.cd.user.info.info.view.CdMineInfoActivity;
import com.td.cdispirit2017.module.filemanager.FileManagerActivity;
import com.td.cdispirit2017.module.home.HomeFragment;
import com.td.cdispirit2017.module.login.ChangePwdActivity;
import com.td.cdispirit2017.old.controller.activity.NewDiaryActivity;
import com.td.cdispirit2017.old.controller.fragment.MoreFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import oaserver.OaServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as the login opens it, after a login as admin: its tabs, and the rows of the desk and mine. */
@RunWith(RobolectricTestRunner.class)
public class MainV2ActivityTest {
    private OaServer server;
    private MainV2Activity main;

    @Before
    public void enter() throws Exception {
        server = TestSession.startServer();
        // Setting this before the login lets the About screen show it later.
        server.state().settings.put("td_myoa_version", "2019.3");
        main = TestSession.enter("admin", "admin123").get();
    }

    @After
    public void stopServer() {
        TestSession.leave(server);
    }

    @Test
    public void opensOnTheDeskTabAndEachTabShowsItsFragment() {
        // The desk fragment is the only visible one right after the login.
        assertEquals(HomeFragment.class, shown(main));

        tab(main, "通讯录").performClick();
        assertEquals(CdUserFragment.class, shown(main));
        tab(main, "我的").performClick();
        assertEquals(MoreFragment.class, shown(main));
        tab(main, "办公桌").performClick();
        assertEquals(HomeFragment.class, shown(main));
    }

    @Test
    public void theDeskShowsMyNameAndOpensTheWorkScreens() {
        assertEquals("系统管理员", ((TextView) main.findViewById(R.id.home_name)).getText().toString());
        assertEquals(NewDiaryActivity.class.getName(), row(R.id.home_diary).getComponent().getClassName());
        assertEquals(CdHyqdActivity.class.getName(), row(R.id.home_meeting).getComponent().getClassName());
        assertEquals(FileManagerActivity.class.getName(), row(R.id.home_files).getComponent().getClassName());
    }

    @Test
    public void mineOpensMyProfileAboutAndTheOtherScreensAndDialogs() throws Exception {
        tab(main, "我的").performClick();
        CdMineInfoActivity profile = open(CdMineInfoActivity.class, row(R.id.more_info));
        // The profile fills in from the server after it opens, so the test waits for the name and
        // gender text.
        TestSession.waitFor(() -> text(profile, R.id.user_details_user).equals("系统管理员(男)"));

        AboutV2Activity about = open(AboutV2Activity.class, row(R.id.more_about));
        // The About screen shows the installed version code, so it is compared with the value from
        // the package manager.
        int versionCode = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionCode;
        assertEquals(String.valueOf(versionCode), text(about, R.id.codeTV));
        assertEquals("2019.3", text(about, R.id.ipTV));

        assertEquals(ChangePwdActivity.class.getName(), row(R.id.more_change_pwd).getComponent().getClassName());
        assertEquals(TestActivity.class.getName(), row(R.id.more_network).getComponent().getClassName());
        // Clearing the cache and exiting only raise confirmation dialogs here; message reads the
        // latest dialog's text.
        main.findViewById(R.id.more_clear_cache).performClick();
        assertEquals("确定要删除所有缓存吗？", message());
        main.findViewById(R.id.more_exit).performClick();
        assertEquals("确定要退出吗？", message());
    }

    /** Presses a row and gives the screen it starts. */
    private Intent row(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The pressed row must have started this exact activity before it is built from the
        // intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    /** The one fragment on screen. */
    private static Class<?> shown(MainV2Activity main) {
        List<Class<?>> shown = new ArrayList<>();
        // getFragments can hold several fragments, including hidden ones; only those not hidden
        // are collected.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                shown.add(fragment.getClass());
            }
        }
        // More or fewer than one visible fragment fails the check.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    public static View tab(MainV2Activity main, String text) {
        // The label's parent is the view that is clicked to switch tabs.
        return (View) withText(main.findViewById(R.id.tabView), text).getParent();
    }

    static View withText(View view, String text) {
        // The search is depth first in child order and returns the first TextView whose text
        // matches exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop runs only while the view is a ViewGroup. Any other view that doesn't match ends
        // the search with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
