/*
 * Checks whether team and super team messages may be sent, based on stored mute flags and member
 * roles, both with and without the checker's cache. It then shows that clearing the shared caches
 * makes team state load again from the store. It also checks that team read receipts submitted in
 * batches are merged per message before they go to both the link and the observers. The cache
 * switch and the receipt link are static, so tearDown resets them after every test. Permission is
 * checked as the current account, which each check sets first.
 */
package com.netease.nimlib.teamcache;

import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.message.MessageStateCache;
import com.netease.nimlib.observer.ObserverNotifier;
import com.netease.nimlib.runtime.RuntimeCache;
import com.netease.nimlib.sdk.message.MessageFactory;
import com.netease.nimlib.sdk.msg.enums.SessionType;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.team.enums.TeamRole;
import com.netease.nimlib.storage.cache.secondary.SecondaryCache;
import com.netease.nimlib.superteam.SuperTeamMember;
import com.netease.nimlib.superteam.SuperTeamMemberDetail;
import com.netease.nimlib.superteam.SuperTeamMemberStore;
import com.netease.nimlib.transport.packet.model.FieldMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

// the protocol layer runs apart from the app's Application class
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TeamCacheTest {

    @After
    public void tearDown() {
        // Resets the shared static switches so a test that turned the cache on or set a receipt
        // link cannot affect the next one.
        TeamPermissionChecker.setUseCache(false);
        ReceiptSender.getInstance().setLink(null);
    }

    /** A team from its wire record (tag 1: the team id), with its mask and members' roles. */
    private static void team(String tid, long mask, String... accountsAndRoles) {
        // The checker reads the mask, the team and its members from the store, so all three are
        // saved here.
        TeamMemberStore.saveMuteFlags(tid, mask);
        FieldMap record = new FieldMap();
        record.put(1, tid);
        TeamMemberStore.saveTeamMemberInfo(tid, TeamMemberInfo.fromRecord(record));
        for (int i = 0; i < accountsAndRoles.length; i += 2) {
            FieldMap member = new FieldMap();
            member.put(1, tid);
            member.put(3, accountsAndRoles[i]);
            // Role names become their numeric values, stored under tag 4 as the wire record holds
            // them.
            member.put(4, TeamRole.valueOf(accountsAndRoles[i + 1]).getValue());
            TeamMemberStore.saveTeamMemberDetail(TeamMemberDetail.fromRecord(member));
        }
    }

    /**
     * A true result from checkPermission means the message is blocked, as the assertions below
     * show.
     */
    private static boolean blocked(String tid, SessionType type, String account) {
        AccountHelper.setCurrentAccount(account);
        return TeamPermissionChecker.checkPermission(MessageFactory.createTextMessage(tid, type, "hi"));
    }

    @Test
    public void mutedMembersAreBlockedAndManagersAreNot() {
        for (boolean useCache : new boolean[]{false, true}) {
            TeamPermissionChecker.setUseCache(useCache);
            // Team ids get a different prefix in each pass, so entries cached in the first pass
            // are not reused in the second.
            String t = "cache-" + useCache;
            team(t + "-open", 0, "ann", "Normal");
            team(t + "-managers", MuteFlags.NORMAL_MUTED, "ann", "Normal", "max", "Manager", "olga", "Owner");
            // With ALL_MUTED also set, the manager is blocked too.
            team(t + "-all", MuteFlags.ALL_MUTED | MuteFlags.NORMAL_MUTED, "ann", "Normal", "max", "Manager");

            assertFalse(blocked(t + "-open", SessionType.Team, "ann"));
            assertTrue(blocked(t + "-managers", SessionType.Team, "ann"));
            // NORMAL_MUTED alone blocks only the normal member; the manager and the owner may
            // still send.
            assertFalse(blocked(t + "-managers", SessionType.Team, "max"));
            assertFalse(blocked(t + "-managers", SessionType.Team, "olga"));
            assertTrue(blocked(t + "-all", SessionType.Team, "max"));
            assertFalse("only team sessions are checked", blocked(t + "-all", SessionType.P2P, "max"));
        }

        SuperTeamMember superTeam = new SuperTeamMember();
        // Super teams have their own store but use the same mute flags and roles.
        SuperTeamMemberStore.saveSuperTeamMember("super", superTeam);
        SuperTeamMemberStore.saveMuteFlags("super", MuteFlags.NORMAL_MUTED);
        for (String account : new String[]{"ann", "max"}) {
            SuperTeamMemberDetail member = new SuperTeamMemberDetail();
            member.setTeamId("super");
            member.setAccount(account);
            member.setRole(account.equals("max") ? TeamRole.Manager : TeamRole.Normal);
            SuperTeamMemberStore.saveSuperTeamMemberDetail(member);
        }
        assertTrue(blocked("super", SessionType.SUPER_TEAM, "ann"));
        assertFalse(blocked("super", SessionType.SUPER_TEAM, "max"));
        TeamPermissionChecker.setUseCache(true);
        // The cached path gives the same answer for the muted normal member.
        assertTrue(blocked("super", SessionType.SUPER_TEAM, "ann"));
    }

    @Test
    public void cachedTeamStateIsReadAgainOnceTheCachesClear() {
        TeamPermissionChecker.setUseCache(true);
        team("stale", 0, "ann", "Normal");
        assertFalse(blocked("stale", SessionType.Team, "ann"));
        // The store now says all members are muted, but the cache still holds the open team.
        TeamMemberStore.saveMuteFlags("stale", MuteFlags.ALL_MUTED);
        assertFalse("the cached team is used", blocked("stale", SessionType.Team, "ann"));

        // Values put into two other caches before clearing show that clearAll empties them as well
        // as the team state.
        SecondaryCache.getInstance().put("k", "v");
        RuntimeCache.put("k", "v");
        MessageStateCache.getInstance().clearAll();
        assertTrue(blocked("stale", SessionType.Team, "ann"));
        assertNull(SecondaryCache.getInstance().get("k"));
        assertNull(RuntimeCache.get("k"));

        // The store is unmuted again, and with the cache disabled the store is read directly.
        TeamMemberStore.saveMuteFlags("stale", 0);
        TeamPermissionChecker.disableCache();
        assertFalse("with the cache off the store is read", blocked("stale", SessionType.Team, "ann"));
    }

    @Test
    public void receiptsForOneMessageCollapseToTheOneWithMostAcks() throws Exception {
        // Counts one delivery to the link and one to the observer; both must arrive for the wait
        // to end.
        final CountDownLatch delivered = new CountDownLatch(2);
        final List<MessageReceipt> sent = new ArrayList<>();
        final List<MessageReceipt> observed = new ArrayList<>();
        ReceiptSender.getInstance().setLink(receipts -> {
            sent.addAll(receipts);
            delivered.countDown();
        });
        ObserverNotifier.Observer<List<MessageReceipt>> observer = receipts -> {
            observed.addAll(receipts);
            delivered.countDown();
        };
        // Registered with true here and removed with false in the finally block, so the observer
        // does not outlive the test.
        ObserverNotifier.observeTeamReceipts(observer, true);
        try {
            MessageReceipt a3 = new MessageReceipt("a", 3);
            MessageReceipt b2 = new MessageReceipt("b", 2);
            MessageReceipt b2Later = new MessageReceipt("b", 2);
            // Both batches are submitted before the delay runs out. For each message id, the
            // receipt with the highest count wins, so a3 beats a1 and a2.
            TeamReceiptNotifier.getInstance().submitReceipts(Arrays.asList(new MessageReceipt("a", 1), a3, b2));
            TeamReceiptNotifier.getInstance().submitReceipts(Arrays.asList(new MessageReceipt("a", 2), b2Later));

            assertTrue("the batch is dispatched after its delay", delivered.await(5, TimeUnit.SECONDS));
            Map<String, MessageReceipt> byId = new HashMap<>();
            for (MessageReceipt r : observed) {
                byId.put(r.getMessageId(), r);
            }
            assertEquals(2, observed.size());
            // The kept receipt is the submitted instance itself, compared by identity.
            assertSame(a3, byId.get("a"));
            assertSame("equal counts keep the first", b2, byId.get("b"));
            // The link and the observer get the same merged receipts in the same order.
            assertEquals(observed, sent);
        } finally {
            ObserverNotifier.observeTeamReceipts(observer, false);
        }
    }
}
