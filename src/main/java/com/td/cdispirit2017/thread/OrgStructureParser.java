/*
 * Downloads the organisation XML, parses it into a company, its departments and its users, trims
 * the users by what the logged-in user may see, and saves the result through DbManager. Each
 * constructor enqueues the request at once, so onResponse runs on an OkHttp thread and calls
 * parseStream. The fields company, depts, users and deptIdByDepth are filled during that parse and
 * read by the visibility checks afterwards. Outcomes reach the listener only through mainHandler,
 * so onParseFinished and onParseFailed run on the main thread. Network failures, parse errors and
 * unexpected exceptions are all reported through onParseFailed when a listener is set.
 */
package com.td.cdispirit2017.thread;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Xml;

import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.database.DbManager;
import com.td.cdispirit2017.model.entity.Company;
import com.td.cdispirit2017.model.entity.Dept;
import com.td.cdispirit2017.model.entity.User;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 组织结构解析器
 */
public class OrgStructureParser implements Callback {


    /**
     * Results of the current parse: company comes from the org tag, and depts and users come from
     * d and u tags in document order.
     */
    private Company company;
    private List<Dept> depts;
    private List<User> users;
    private String deptFilter, userDeptFilter;
    /**
     * The user being filled by parseUserAttributes, set just before each call.
     */
    private User currentUser;
    /**
     * Maps an XML depth to the id of the most recent d tag opened at that depth, so a nested d
     * finds its parent one level up; it is replaced at each org tag.
     */
    private Map<Integer, Integer> deptIdByDepth;
    private OrgParseListener listener;
    /**
     * Only the second constructor can set this. When true, parseStream keeps just the users and
     * depts whose ids appear in the two filter lists.
     */
    private boolean filterEnabled = false;
    //解析回调在异步线程中, 通过主线程的Handler通知监听器
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String thisSeeUser;

    /**
     * Sends the same request as the three-argument constructor and also stores thisSeeUser.
     */
    public OrgStructureParser(String baseUrl, String sid, OrgParseListener listener, String thisSeeUser) {
        this.thisSeeUser = thisSeeUser;
        this.listener = listener;
        //使用OkHttpClient访问网络
        OkHttpClient httpClient = new OkHttpClient();
        try {
            // On API 21 and above both timeouts are 60 seconds. Below that, or if building throws,
            // the default client is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                httpClient = new OkHttpClient.Builder()
                        .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                        .readTimeout(60000L, TimeUnit.MILLISECONDS)
                        .build();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The appended current time makes each request URL differ from earlier ones.
        String orgXmlUrl = baseUrl + "/ispirit/org_xml.php?PHPSESSID=" + sid + "&" + System.currentTimeMillis();
        Request orgXmlRequest = new Request.Builder().url(orgXmlUrl).build();
        Call orgXmlCall = httpClient.newCall(orgXmlRequest);
        // There is no separate start call: the request starts here, and onResponse drives the
        // parse on an OkHttp thread.
        orgXmlCall.enqueue(this);
    }


    /**
     * Adds the list filters, both comma-separated ids: userDeptFilter limits users by dept id and
     * deptFilter limits depts.
     */
    public OrgStructureParser(String baseUrl, String sid, OrgParseListener listener, boolean filterEnabled, String userDeptFilter, String deptFilter) {
        this.listener = listener;
        //使用OkHttpClient访问网络
        OkHttpClient httpClient = new OkHttpClient();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                httpClient = new OkHttpClient.Builder()
                        .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                        .readTimeout(60000L, TimeUnit.MILLISECONDS)
                        .build();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String orgXmlUrl = baseUrl + "/ispirit/org_xml.php?PHPSESSID=" + sid + "&" + System.currentTimeMillis();
        Request orgXmlRequest = new Request.Builder().url(orgXmlUrl).build();
        // The filters are set before the request is enqueued, so onResponse sees them.
        this.filterEnabled = filterEnabled;
        this.deptFilter = deptFilter;
        this.userDeptFilter = userDeptFilter;
        Call orgXmlCall = httpClient.newCall(orgXmlRequest);
        orgXmlCall.enqueue(this);
    }


    /**
     * Plain variant with no filters and no thisSeeUser.
     */
    public OrgStructureParser(String baseUrl, String sid, OrgParseListener listener) {
        this.listener = listener;
        //使用OkHttpClient访问网络
        OkHttpClient httpClient = new OkHttpClient();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                httpClient = new OkHttpClient.Builder()
                        .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                        .readTimeout(60000L, TimeUnit.MILLISECONDS)
                        .build();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String orgXmlUrl = baseUrl + "/ispirit/org_xml.php?PHPSESSID=" + sid + "&" + System.currentTimeMillis();
        Request orgXmlRequest = new Request.Builder().url(orgXmlUrl).build();
        Call orgXmlCall = httpClient.newCall(orgXmlRequest);
        orgXmlCall.enqueue(this);
    }


    /**
     * 开始解析
     *
     * @param is 数据流
     * @return 是否解析成功
     */
    public boolean parseStream(InputStream is) {
        // Runs the pull loop over the whole stream, then visibility filtering, optional list
        // filtering and saving. It returns true only after saveContacts returns, and false after
        // reporting any exception through showError and CrashReport.
        long startTime = System.currentTimeMillis();
        XmlPullParser xp = Xml.newPullParser();
        try {
            // The stream is decoded as GBK whatever the response headers say.
            xp.setInput(is, "GBK");
            //文档事件类型,标记解析是否结束
            int eventType = xp.getEventType();

            Dept dept;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = xp.getName();
                        //组织信息
                        if (name.equals("org")) {
                            //解析属性
                            company = new Company();
                            // Only attributes a (id) and c (name) are read, and a non-numeric id
                            // throws and fails the whole parse.
                            for (int i = 0; i < xp.getAttributeCount(); i++) {
                                if (xp.getAttributeName(i).equals("a")) {
                                    company.setCompany_id(Integer.valueOf(xp.getAttributeValue(i)));
                                } else if (xp.getAttributeName(i).equals("c")) {
                                    company.setCompany_name(xp.getAttributeValue(i));
                                }

                            }

                            // New collections are made at each org tag, so d and u tags must come
                            // after it, and parent lookups only see depts from this org.
                            deptIdByDepth = new HashMap<>();
                            depts = new ArrayList<>();
                            users = new ArrayList<>();


                        } else if (name.equals("d")) {
                            // Unlike org and u, d attributes are read by position: the first is
                            // the id and the second is the name.
                            dept = new Dept();
                            //通过有参索引获取属性值;
                            dept.setDept_id(Integer.valueOf(xp.getAttributeValue(0)));
                            dept.setDept_name(xp.getAttributeValue(1));
                            System.out.println(dept.getDept_name());
                            //当前部门放入这个集合
                            deptIdByDepth.put(xp.getDepth(), dept.getDept_id());
                            //第一层组织
                            if (xp.getDepth() == 2) {
                                // Depth 2 is a direct child of org (depth 1), so its parent is the
                                // company id.
                                dept.setParent_id(company.getCompany_id());
                            } else if (xp.getDepth() > 2) {
                                // Deeper depts take the id stored for the enclosing depth. For
                                // example, a d with id 5 at depth 2 followed by a d with id 9 at
                                // depth 3 gives 9 the parent 5.
                                dept.setParent_id(deptIdByDepth.get(xp.getDepth() - 1));
                            }

                            depts.add(dept);

                        } else if (name.equals("u")) {
                            // The user is listed before its attributes are read, so
                            // parseUserAttributes can take it out again when p1 is 1.
                            currentUser = new User();

                            users.add(currentUser);
                            parseUserAttributes(xp);
                            System.out.println(currentUser.getUser_name());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                // next() moves to the following event; text and end tags fall through the switch
                // unchanged.
                eventType = xp.next();
            }

            //过滤当前用户范围外的用户
            List<User> users = filterVisibleUsers(this.users);

            long endTime = System.currentTimeMillis();
            System.out.println(String.format(Locale.CHINA, "parse startTime->%d,endTime->%d,consuming->%d",
                    startTime, endTime, (endTime - startTime)));

            // Both filters are wrapped in commas so each id is matched whole: "3,12" becomes
            // ",3,12,", which holds ",12," but not ",2,".
            if (filterEnabled) {
                if (!userDeptFilter.endsWith(",")) userDeptFilter += ",";
                if (!userDeptFilter.startsWith(","))
                    userDeptFilter = "," + userDeptFilter;
                if (!deptFilter.endsWith(",")) deptFilter += ",";
                if (!deptFilter.startsWith(","))
                    deptFilter = "," + deptFilter;

                // Removing shifts later items left, so i steps back to test the item that moved
                // into slot i.
                for (int i = 0; i < users.size(); i++) {
                    String deptKey = "," + users.get(i).getDept_id() + ",";
                    if (!userDeptFilter.contains(deptKey)) {
                        users.remove(i);
                        i--;
                    }
                }

                // Depts get the same filtering. They are not limited by the visibility checks,
                // only by this filter.
                for (int i = 0; i < depts.size(); i++) {
                    String deptKey = "," + depts.get(i).getDept_id() + ",";
                    if (!deptFilter.contains(deptKey)) {
                        depts.remove(i);
                        i--;
                    }
                }
            }

            //保存
            DbManager.getInstance().saveContacts(company, depts, users);
            return true;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            showError("数据解析错误,请检查服务器版本");
            CrashReport.postCatchedException(e, Looper.getMainLooper().getThread());
        } catch (Exception e) {
            e.printStackTrace();
            showError("数据解析错误,请检查服务器版本");
            CrashReport.postCatchedException(e, Looper.getMainLooper().getThread());
        }
        return false;
    }

    /**
     * 解析用户属性
     */
    private void parseUserAttributes(XmlPullParser xp) throws Exception {
        // Any failure, such as a non-numeric a, d or i value, is rethrown wrapped so parseStream
        // reports it.
        try {
            int mobileIsHidden = 0;
            for (int i = 0; i < xp.getAttributeCount(); i++) {
                if (xp.getAttributeName(i).equals("a")) {
                    currentUser.setUser_id(Integer.valueOf(xp.getAttributeValue(i)));
                } else if (xp.getAttributeName(i).equals("b")) {
                    currentUser.setUser_name(xp.getAttributeValue(i));
                } else if (xp.getAttributeName(i).equals("d")) {
                    currentUser.setUser_sex(Integer.valueOf(xp.getAttributeValue(i)));
                } else if (xp.getAttributeName(i).equals("i")) {
                    currentUser.setDept_id(Integer.valueOf(xp.getAttributeValue(i)));
                } else if (xp.getAttributeName(i).equals("user_id")) {
                    currentUser.setUser_uid(xp.getAttributeValue(i));
                } else if (xp.getAttributeName(i).equals("k")) {
                    //联系电话
                    currentUser.setUser_telephone(xp.getAttributeValue(i));
                } else if (xp.getAttributeName(i).equals("m")) {
                    //QQ号码
                    currentUser.setUser_qq(xp.getAttributeValue(i));
                    //手机/手机短号
                } else if (xp.getAttributeName(i).equals("j")) {
                    currentUser.setUser_phone(xp.getAttributeValue(i));
                } else if (xp.getAttributeName(i).equals("AVATAR")) {
                    currentUser.setUser_avatar(xp.getAttributeValue(i));
                } else if (xp.getAttributeName(i).equals("h")) {
                    currentUser.setUser_english_name(xp.getAttributeValue(i));
                } else if (xp.getAttributeName(i).equals("l")) {
                    currentUser.setUser_email(xp.getAttributeValue(i));
                } else if (xp.getAttributeName(i).equals("o")) {
                    currentUser.setIsFuZhu(xp.getAttributeValue(i));
                } else if (xp.getAttributeName(i).equals("p1")) {
                    // A p1 of 1 drops the user from the list. Either way, break ends the attribute
                    // loop, so attributes after p1 are not read.
                    if (xp.getAttributeValue(i).equals("1")) {
                        users.remove(currentUser);
                    }
                    break;
                } else if (xp.getAttributeName(i).equals("mobile_is_hidden")) {
                    if (!TextUtils.isEmpty(xp.getAttributeValue(i))) {
                        // An empty value leaves the default 0, and a non-numeric one throws.
                        mobileIsHidden = Integer.valueOf(xp.getAttributeValue(i));
                    }
                } else {
                    // Each attribute name not listed above sets the first letter to the same fixed
                    // value.
                    currentUser.setUser_first_letter("lsk");
                }
            }
            //是否允许显示手机号码
            if (mobileIsHidden == 1) {
                // Checked after the loop, so it overrides a phone read from k whichever attribute
                // came first.
                currentUser.setUser_telephone("不公开");
            }
        } catch (Exception e) {
            throw new Exception(e);
        }
    }


    /**
     * 过滤当前用户范围外的用户
     *
     * @return 可见用户列表
     */
    private List<User> filterVisibleUsers(List<User> users) {
        // The logged-in user is the reference for every check below.
        User passUser = findCurrentUser(users);
        List<User> visibleUsers = new ArrayList<>();
        // The checks form a chain: each one runs only while all before it returned true.
        boolean flag = true;
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                User user = users.get(i);
                //过滤外部人员范围,和角色白名单(角色范围)
                flag = matchesRoleWhite(passUser, user);
                //过滤独立角色范围(兼职角色)
                if (flag) {
                    flag = matchesSubsidiaryRole(passUser, user);
                }

                //过滤用户范围
                if (flag) {
                    flag = matchesUserWhite(passUser, user);
                }
                if (flag) {
                    flag = matchesDeptWhite(passUser, user);
                }
                //过滤允许查看的部门,当前登入用户是否可看到该部门下某人的信息
                if (flag) {
                    flag = isInAssignDept(passUser, user);
                }
                //过滤允许查看的用户
                if (flag) {
                    flag = matchesAssignUser(passUser, user);
                }
                //过滤人员管理范围
                if (flag) {
                    flag = matchesPersonnelArea(passUser, user);
                }
                //过滤允许查看的ID,本人是否可以查看关联id的用户
                if (flag) {
                    flag = matchesAssignIds(passUser, user);
                }
                //任一条件不满足时加入列表
                if (!flag) {
                    // A user is therefore kept as soon as one check fails, and dropped only when
                    // every check passes.
                    visibleUsers.add(user);
                }
            }
        }
        return visibleUsers;
    }

    private User findCurrentUser(List<User> users) {
        // If no user id equals BaseApplication.uid, a new empty User is returned, and the checks
        // run against its default fields.
        User passUser = new User();
        for (User user : users) {
            if (BaseApplication.uid == user.getUser_id()) {
                passUser = user;
                break;
            }
        }
        return passUser;
    }

    private boolean matchesRoleWhite(User passUser, User user) {
        // A plain substring test of the logged-in user's main role in the user's role whitelist,
        // with no comma wrapping.
        return !TextUtils.isEmpty(user.getRole_white_str()) && user.getRole_white_str().contains(String.valueOf(passUser.getMain_role()));
    }

    private boolean matchesUserWhite(User passUser, User user) {
        return !TextUtils.isEmpty(user.getUser_white_str()) && user.getUser_white_str().contains(String.valueOf(passUser.getUser_id()));
    }

    /**
     * True when any comma-separated part of the logged-in user's subsidiary roles occurs in the
     * user's role whitelist; false if either string is empty.
     */
    private boolean matchesSubsidiaryRole(User passUser, User user) {
        boolean flag = false;
        if (!TextUtils.isEmpty(user.getRole_white_str())) {
            if (!TextUtils.isEmpty(passUser.getSubsidiary_role())) {
                String[] subsidiaryRoles = passUser.getSubsidiary_role().split(",");
                for (String subsidiaryRole : subsidiaryRoles) {
                    if (user.getRole_white_str().contains(subsidiaryRole)) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Substring test of the logged-in user's dept id in the user's dept whitelist.
     */
    private boolean matchesDeptWhite(User passUser, User user) {
        return !TextUtils.isEmpty(user.getDept_white_str()) && user.getDept_white_str().contains(String.valueOf(passUser.getDept_id()));
    }

    /**
     * 不断通过子部门, 找到父亲部门, 看有没有包含当前部门, 父父亲部门...
     */
    private boolean isInAssignDept(User passUser, User user) {
        // Walks from the user's dept up through its parents until assign_dept lists the id as a whole
        // id (wrapped in commas, as the filters are). A top-level dept's parent is the company id, so
        // that id is tested too. An id of 0 or below ends the walk with false.
        if (!TextUtils.isEmpty(passUser.getAssign_dept())) {
            int deptId = user.getDept_id();
            while (!("," + passUser.getAssign_dept() + ",").contains("," + deptId + ",")) {
                if (deptId <= 0) {
                    return false;
                }
                deptId = getParentDeptId(deptId);
            }
            return true;
        }
        return false;
    }

    /**
     * Linear search of the parsed depts. An unknown id or an unset list gives -1, which ends the
     * walk in isInAssignDept.
     */
    private int getParentDeptId(int deptId) {
        if (depts != null) {
            for (Dept dept : depts) {
                if (deptId == dept.getDept_id()) {
                    return dept.getParent_id();
                }
            }
        }
        return -1;
    }

    /**
     * Substring test of the user's uid in the logged-in user's assign_user string.
     */
    private boolean matchesAssignUser(User passUser, User user) {
        return !TextUtils.isEmpty(passUser.getAssign_user()) && passUser.getAssign_user().contains(user.getUser_uid());
    }

    /**
     * Compares main roles according to personnel_areas. "0" needs the logged-in role strictly
     * below the user's, and "1" also allows equal roles. With roles 2 and 3 both pass; with 2 and
     * 2 only "1" does. Any other value gives false.
     */
    private boolean matchesPersonnelArea(User passUser, User user) {
        boolean flag = false;
        if (!TextUtils.isEmpty(passUser.getPersonnel_areas())) {
            if ("0".equals(passUser.getPersonnel_areas())) {
                if (passUser.getMain_role() < user.getMain_role()) {
                    flag = true;
                }
            } else if ("1".equals(passUser.getPersonnel_areas())) {
                if (passUser.getMain_role() <= user.getMain_role()) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Substring test of the user's numeric id in the logged-in user's assign_ids.
     */
    private boolean matchesAssignIds(User passUser, User user) {
        return !TextUtils.isEmpty(passUser.getAssign_ids()) && passUser.getAssign_ids().contains(String.valueOf(user.getUser_id()));
    }

    /**
     * 网络请求失败
     *
     * @param call 异步网络访问操作
     * @param e    异常
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // A network failure reaches the listener the same way as a parse error.
        showError("数据解析错误, 请重新登录");
    }


    /**
     * 收到服务器响应, 解析xml
     *
     * @param call     异步网络访问操作
     * @param response 服务器返回信息
     */
    @Override
    public void onResponse(Call call, Response response) {
        try {
            // Success, like errors, is posted to the main thread, since the listener touches the
            // view. A failed parse has already reported its error.
            if (parseStream(response.body().byteStream())) {
                if (listener != null) {
                    mainHandler.post(() -> listener.onParseFinished());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError("数据解析错误, 请重新登录");
        } finally {
            // Closed in finally so the body is released whether parsing succeeded, failed or
            // threw.
            response.close();
        }

    }

    /**
     * With no listener the message is dropped.
     */
    private void showError(String message) {
        if (listener != null) {
            mainHandler.post(() -> notifyListenerError(message));
        }
    }

    /**
     * Runs on the main thread, posted there by showError.
     */
    private void notifyListenerError(String message) {
        listener.onParseFailed(message);
    }

    /**
     * 解析完成回调
     */
    public interface OrgParseListener {

        /**
         * Called on the main thread after saveContacts has run.
         */
        void onParseFinished();

        /**
         * Called on the main thread with a message for the user.
         */
        void onParseFailed(String msg);
    }

}
