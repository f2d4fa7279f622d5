/*
 * Tests the user card. Before each test a server is started, group IM_5 is dropped from
 * ChatGroupManager, and the app is entered as admin, which loads the groups again;
 * TestSession.leave tears this down afterwards. card opens a plain card. groupCard waits for group
 * 5 to load, then opens the card as a group chat would. menu and banScreen drive the dialog behind
 * the title's right icon, and group5 reads the group from the server's state.
 */
package com.td.cdispirit2017.old.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;
import com.td.cdispirit2017.chat.ChatActivity;
import com.td.cdispirit2017.chat.ChatDisableTimeActivity;
import com.td.cdispirit2017.database.DbManager;
import com.td.cdispirit2017.model.RecentSession;
import com.td.cdispirit2017.module.chat.ChatGroupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oaserver.OaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user card after entering the app as admin, which loads the chat groups; group 5 ("im") holds admin,
 * zhangsan (2) and wangwu (4).
 */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsActivityTest {
    private OaServer server;

    @Before
    public void login() throws Exception {
        server = TestSession.startServer();
        // The manager is reached through a static getInstance, so its groups can outlive a test.
        // Removing IM_5 first makes enter load it from this test's server.
        ChatGroupManager.getInstance().removeGroup("IM_5");
        TestSession.enter("admin", "admin123");
    }

    @After
    public void stopServer() {
        TestSession.leave(server);
    }

    private UserDetailsActivity card(String uid) {
        return Robolectric.buildActivity(UserDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("uid", uid)).setup().get();
    }

    /** The card as a group chat opens it, once the app has loaded its groups. */
    private UserDetailsActivity groupCard(String uid, boolean mayBan) throws Exception {
        // Groups load asynchronously after enter, so the card waits until group 5 is present.
        TestSession.waitFor(() -> ChatGroupManager.getInstance().getGroup("im", 5) != null);
        // "disableuser" decides whether ban is offered. With false, or for an already banned
        // member, the menu holds only the removal.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("uid", uid)
                .putExtra("type", "chat").putExtra("groupId", 5).putExtra("chatType", 2).putExtra("disableuser", mayBan);
        return Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap, then the main thread's tasks (the bound clicks ignore a second tap until then). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the group menu and gives its items. */
    private static List<String> menu(UserDetailsActivity card) {
        click(card, R.id.iv_title_right);
        // The menu is the latest alert dialog, and its items are read back through the list
        // adapter.
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            texts.add(String.valueOf(items.getAdapter().getItem(i)));
        }
        return texts;
    }

    /** Chooses ban in the menu and opens the ban screen as the card starts it. */
    private static ChatDisableTimeActivity banScreen(UserDetailsActivity card) {
        // Ban is the first item only when it is offered, so the assertion fails early otherwise.
        assertEquals("禁言", menu(card).get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The ban screen is started for a result, and its intent is reused to build that screen.
        Intent started = shadowOf(card).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ChatDisableTimeActivity.class, started).setup().get();
    }

    private JSONObject group5() {
        // Relies on group 5 being the first group in the server's state.
        return server.state().groups.get(0);
    }

    @Test
    public void theCardShowsTheUserFromTheLocalStoreAndTheServer() throws Exception {
        UserDetailsActivity card = card("2");
        // The waited-for field comes from the server, so once it shows the other fields are
        // already set.
        TestSession.waitFor(() -> "部门经理".equals(text(card, R.id.user_details_user_priv)));
        assertEquals("张三(男)", text(card, R.id.user_details_user));
        assertEquals("技术部", text(card, R.id.user_details_dept));
        assertEquals("13800000002", text(card, R.id.user_details_phone));
        assertEquals("028-1002", text(card, R.id.user_details_telephone));
        assertEquals("zhangsan@example.com", text(card, R.id.user_details_email));
        assertEquals(android.view.View.VISIBLE, card.findViewById(R.id.user_details_menu).getVisibility());

        // the logged-in user's own card offers no call, mail or chat
        assertEquals(android.view.View.GONE, card("1").findViewById(R.id.user_details_menu).getVisibility());
    }

    @Test
    public void callDialsTheTelephoneAndMailOpensTheServersMailPage() {
        UserDetailsActivity card = card("2");
        click(card, R.id.user_details_call);
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialing uses the telephone number, not the mobile one.
        assertEquals("tel:028-1002", dial.getDataString());

        click(card, R.id.user_details_send_email);
        Intent mail = shadowOf(card).getNextStartedActivity();
        assertEquals(TDDefinedActivity.class.getName(), mail.getComponent().getClassName());
        // Mail opens the server's create page in TDDefinedActivity, with the user id as "user".
        assertEquals(server.address() + "/pda/email/create.php?user=2", mail.getStringExtra("url"));
    }

    @Test
    public void sendMessageOpensTheChatWithTheUser() {
        UserDetailsActivity card = card("2");
        click(card, R.id.user_details_send_msg);
        Intent started = shadowOf(card).getNextStartedActivity();
        assertEquals(2, started.getIntExtra("uid", 0));
        assertEquals("张三", started.getStringExtra("u_name"));
        assertEquals(1, started.getIntExtra("type", 0));
        assertTrue(card.isFinishing());
        boolean saved = false;
        for (RecentSession s : DbManager.getInstance().loadRecentSessions()) {
            // Accumulates over every stored session, so any one-to-one session with user 2
            // satisfies the check.
            saved |= s.getPackType() == 1 && s.getSessionId() == 2;
        }
        assertTrue(saved);

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        // The chat screen built from the started intent takes the user's name as its title.
        assertEquals("张三", ((Toolbar) chat.findViewById(R.id.main_toolbar)).getTitle());
    }

    @Test
    public void banForTwoHoursIsStoredOnTheServerAndNotOfferedAgain() throws Exception {
        ChatDisableTimeActivity ban = banScreen(groupCard("2", true));
        click(ban, R.id.two_hour);
        click(ban, R.id.itv_confirm);
        TestSession.waitFor(ban::isFinishing);

        assertEquals("禁言成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(ban).getResultCode());
        JSONArray banned = group5().getJSONArray("banned");
        assertEquals(1, banned.size());
        assertEquals(2, banned.getJSONObject(0).getIntValue("uid"));
        // end_time is in seconds. Two hours is 7200 s, and the window (7190, 7200] allows up to 10
        // s between the ban and this check.
        long left = banned.getJSONObject(0).getLongValue("end_time") - System.currentTimeMillis() / 1000;
        assertTrue(left > 7190 && left <= 7200);
        // The locally held group records the ban as well as the server.
        assertEquals(1, ChatGroupManager.getInstance().getGroup("im", 5).getBanned_arr().size());

        // entering the app again loads the groups: the member is listed as banned, the card offers only the removal
        ChatGroupManager.getInstance().removeGroup("IM_5");
        TestSession.enter("admin", "admin123");
        // After reloading, the banned member is offered only the removal, even with ban allowed.
        assertEquals(Arrays.asList("移出群组"), menu(groupCard("2", true)));
    }

    @Test
    public void aChatCardForAGroupNotHeldHereStillShowsTheUser() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("uid", "2")
                .putExtra("type", "chat").putExtra("groupId", 5).putExtra("chatType", 3);
        UserDetailsActivity card = Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
        assertEquals("张三(男)", text(card, R.id.user_details_user));
        assertEquals("13800000002", text(card, R.id.user_details_phone));
    }

    @Test
    public void removeFromGroupRemovesTheMemberOnTheServer() throws Exception {
        UserDetailsActivity card = groupCard("2", false);
        assertEquals(Arrays.asList("移出群组"), menu(card));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Removal asks for confirmation, and the positive button carries it out.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.waitFor(card::isFinishing);

        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
        // Only user 2 leaves: members 1 and 4 remain, in order.
        assertEquals(Arrays.asList(1, 4), group5().getJSONArray("members").toJavaList(Integer.class));
    }

    @Test
    public void banningAUserWhoIsNotInTheGroupShowsTheServersRefusal() throws Exception {
        ChatDisableTimeActivity ban = banScreen(groupCard("3", true));
        // Confirms without choosing a duration. User 3 is not in group 5, so the server refuses.
        click(ban, R.id.itv_confirm);
        TestSession.waitFor(() -> "该用户不在此群组中".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the ban screen stays open and the server's ban list stays empty.
        assertFalse(ban.isFinishing());
        assertTrue(group5().getJSONArray("banned").isEmpty());
    }
}
