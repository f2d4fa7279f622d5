/*
 * These tests serve a fixed GBK-encoded organisation XML from a JDK HttpServer on a free loopback
 * port and run OrgStructureParser against it. They check what lands in DbManager's database and
 * which listener callback fires, on which thread. Before every test the database is opened, and
 * the static uid and see-user setting are reset; after every test the database is closed and the
 * server stopped. The fields body and queries let a test change the reply and see what was asked.
 * Callbacks arrive on the main looper, which Robolectric does not run by itself, so awaitHeard
 * polls and idles that looper until something is heard.
 */
package com.td.cdispirit2017.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.database.DbManager;
import com.td.cdispirit2017.model.entity.Dept;
import com.td.cdispirit2017.model.entity.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The organisation download (GBK XML from /ispirit/org_xml.php) into the local DB, and the
 * contact queries on what it saved.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgStructureParserTest {
    /**
     * The a attributes are the ids the tests query by and the b attributes are the names. Company
     * 1 holds depts 10 (with child 11) and 20. Users 2 and 3 sit in 11, user 4 in 10, and users 5
     * and 6 in 20. User 3 has mobile_is_hidden="1", user 4 has o="1", user 5 has p1="1", and user
     * 6 carries only a, b, d and i.
     */
    static final String ORG = "<?xml version=\"1.0\" encoding=\"GBK\"?>\n"
            + "<org a=\"1\" c=\"示例公司\">\n"
            + " <d a=\"10\" b=\"总部\">\n"
            + "  <d a=\"11\" b=\"销售部\">\n"
            + "   <u a=\"2\" b=\"张三\" d=\"0\" i=\"11\" user_id=\"zhangsan\" k=\"010-1\" m=\"123\" j=\"139\""
            + " AVATAR=\"0\" h=\"zs\" l=\"zs@a.cn\" o=\"0\"/>\n"
            + "   <u a=\"3\" b=\"李四\" d=\"1\" i=\"11\" user_id=\"lisi\" k=\"010-2\" o=\"0\" mobile_is_hidden=\"1\"/>\n"
            + "  </d>\n"
            + "  <u a=\"4\" b=\"王五\" d=\"0\" i=\"10\" user_id=\"wangwu\" o=\"1\"/>\n"
            + " </d>\n"
            + " <d a=\"20\" b=\"研发部\">\n"
            + "  <u a=\"5\" b=\"赵六\" d=\"0\" i=\"20\" user_id=\"zhaoliu\" o=\"0\" p1=\"1\"/>\n"
            + "  <u a=\"6\" b=\"孙七\" d=\"0\" i=\"20\"/>\n"
            + " </d>\n"
            + "</org>\n";

    private HttpServer server;
    /**
     * This is what the handler sends; a test may replace it before it creates the parser.
     */
    private String body = ORG;
    /**
     * Each request's query string is recorded in arrival order.
     */
    private final List<String> queries = new ArrayList<>();
    /**
     * Every callback is recorded in order and tagged with the thread it ran on, so one list shows
     * both how often and where callbacks came.
     */
    private final List<String> heard = new ArrayList<>();

    private final OrgStructureParser.OrgParseListener listener = new OrgStructureParser.OrgParseListener() {
        @Override
        public void onParseFinished() {
            heard.add("finished" + onMain());
        }

        @Override
        public void onParseFailed(String msg) {
            heard.add("failed" + onMain() + ":" + msg);
        }
    };

    private static String onMain() {
        return Thread.currentThread() == Looper.getMainLooper().getThread() ? "@main" : "@other";
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; url() reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ispirit/org_xml.php", ex -> {
            queries.add(ex.getRequestURI().getQuery());
            // The body is encoded as GBK to match its XML declaration, and the exact byte count is
            // sent as the content length.
            byte[] bytes = body.getBytes(Charset.forName("GBK"));
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        // These are static settings that outlive a test, and queriesOnTheDownloadedOrganisation
        // changes the see-user list, so both are reset here.
        BaseApplication.uid = 2;
        BaseApplication.setThisSeeUser("");
        DbManager.getInstance().open(RuntimeEnvironment.getApplication(), "2_http://127.0.0.1");
    }

    @After
    public void tearDown() {
        server.stop(0);
        DbManager.getInstance().close();
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void awaitHeard() throws InterruptedException {
        // The loop polls for up to 500 × 20 ms = 10 s, idling the main looper each round so that
        // posted callbacks can run.
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the first callback the helper waits a further 100 ms and idles again, so a second
        // callback would also be recorded; this lets the tests assert exactly one.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Integer> deptIds(List<Dept> depts) {
        List<Integer> ids = new ArrayList<>();
        for (Dept d : depts) ids.add(d.getDept_id());
        return ids;
    }

    private static List<Integer> userIds(List<User> users) {
        List<Integer> ids = new ArrayList<>();
        for (User u : users) ids.add(u.getUser_id());
        return ids;
    }

    @Test
    public void downloadLandsInDbAndListenerHearsSuccessOnMainThread() throws Exception {
        // Creating the parser is enough to start the download; no other call is made.
        new OrgStructureParser(url(), "sid-1", listener);
        awaitHeard();

        assertEquals(List.of("finished@main"), heard);
        // The session id goes first in the query string, as PHPSESSID.
        assertTrue(queries.get(0).startsWith("PHPSESSID=sid-1&"));
        DbManager db = DbManager.getInstance();
        assertEquals("示例公司", db.queryCompany().getCompany_name());
        // The top-level depts are those whose parent is company id 1.
        assertEquals(List.of(10, 20), deptIds(db.queryChildDepts(1)));
        assertEquals(10, db.queryDept(11).getParent_id());
        // p1="1" drops user 5; user 6 has only a, b, d, i and still lands
        assertEquals(List.of(2, 3, 4, 6), userIds(db.queryAllUsers()).stream().sorted().toList());
        assertEquals("孙七", db.queryUser(6).getUser_name());
    }

    @Test
    public void queriesOnTheDownloadedOrganisation() throws Exception {
        new OrgStructureParser(url(), "sid-1", listener);
        awaitHeard();
        DbManager db = DbManager.getInstance();

        assertEquals(1, db.queryCompany().getCompany_id());
        assertEquals("销售部", db.queryDept(11).getDept_name());
        assertEquals(List.of(11), deptIds(db.queryChildDepts(10)));
        // The path lists dept names from the top down, each followed by a slash.
        assertEquals("总部/销售部/", db.getDeptPath(11));
        assertEquals(List.of(2, 3), userIds(db.queryUsersByDept(11)));
        User zs = db.queryMainUser(2);
        assertEquals("zhangsan", zs.getUser_uid());
        assertEquals("139", zs.getUser_phone());
        assertEquals("010-1", zs.getUser_telephone());
        assertEquals("zs@a.cn", zs.getUser_email());
        // Because user 3 has mobile_is_hidden="1", the telephone is replaced with this fixed text.
        assertEquals("不公开", db.queryMainUser(3).getUser_telephone());
        // an assistant account (o != 0) is no main user
        assertNull(db.queryMainUser(4));
        assertEquals("王五", db.queryUser(4).getUser_name());
        // per-character match on name, login name or English name
        assertEquals(List.of(2), userIds(db.searchUsers("zs")));
        assertEquals(List.of(3), userIds(db.searchUsers("李")));
        // Matching depts come back in id order, including the nested dept 11.
        assertEquals(List.of(10, 11, 20), deptIds(db.searchDepts("部")));
        assertEquals(List.of(11), deptIds(db.searchDepts("销售")));

        // A JSON list of user ids limits the filtered queries: dept 11 then yields only user 2,
        // and an empty search yields users 2 and 4 across depts. The empty list [] below removes
        // the limit.
        BaseApplication.setThisSeeUser("[\"2\",\"4\"]");
        assertEquals(List.of(2), userIds(db.queryUsersByDeptFiltered(11)));
        assertEquals(List.of(2, 4), userIds(db.searchUsersFiltered("")));
        BaseApplication.setThisSeeUser("[]");
        assertEquals(List.of(2, 3), userIds(db.queryUsersByDeptFiltered(11)));
    }

    @Test
    public void groupOrgKeepsOnlyListedDeptsAndTheirUsers() throws Exception {
        // With these extra arguments only depts 10 and 11 are saved, and only users 2 and 3 from
        // dept 11 are kept; user 4, who sits directly under dept 10, is not.
        new OrgStructureParser(url(), "sid-1", listener, true, "11", "10,11");
        awaitHeard();

        assertEquals(List.of(10, 11), deptIds(DbManager.getInstance().queryAllDepts()));
        assertEquals(List.of(2, 3), userIds(DbManager.getInstance().queryAllUsers()).stream().sorted().toList());
    }

    @Test
    public void badXmlOrNoServerIsReportedOnceOnMainThread() throws Exception {
        // A dept id that is not a number makes the parse fail, which gives the server-version
        // message.
        body = "<org a=\"1\" c=\"x\"><d a=\"x\" b=\"y\"/></org>";
        new OrgStructureParser(url(), "sid-1", listener);
        awaitHeard();
        assertEquals(List.of("failed@main:数据解析错误,请检查服务器版本"), heard);

        heard.clear();
        // With the server stopped the request cannot connect, and the listener is told through a
        // different message.
        server.stop(0);
        new OrgStructureParser(url(), "sid-1", listener);
        awaitHeard();
        assertEquals(List.of("failed@main:数据解析错误, 请重新登录"), heard);
    }
}
