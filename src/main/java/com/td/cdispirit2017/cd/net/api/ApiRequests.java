/*
 * Wraps the app's server calls as static methods. Each method posts fields to a path under the
 * address from LoginConfig, parses the JSON body with fastjson into a response model, and reports
 * the outcome through one of the callback interfaces. Most methods first put the saved session id
 * into OkGo's shared cookie store as PHPSESSID for the server host, so the request that follows
 * carries the logged-in session; sendResetCode and resetPassword skip that step. Success is judged
 * per endpoint: status 200 for some, code or status 1000 for others, while getUserInfo passes its
 * model through unchecked.
 */
package com.td.cdispirit2017.cd.net.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.td.cdispirit2017.cd.net.callback.AvatarCallback;
import com.td.cdispirit2017.cd.net.callback.DeptCallback;
import com.td.cdispirit2017.cd.net.callback.MineCallback;
import com.td.cdispirit2017.cd.net.callback.ResultCallback;
import com.td.cdispirit2017.cd.net.callback.UploadCallback;
import com.td.cdispirit2017.cd.net.callback.UserListCallback;
import com.td.cdispirit2017.cd.net.model.CdDeptModel;
import com.td.cdispirit2017.cd.net.model.CdHeadImageModel;
import com.td.cdispirit2017.cd.net.model.CdMinetModel;
import com.td.cdispirit2017.cd.net.model.CdOnDoMdel;
import com.td.cdispirit2017.cd.net.model.CdUserModel;
import com.td.cdispirit2017.database.DbManager;
import com.td.cdispirit2017.model.entity.User;
import com.td.cdispirit2017.module.login.LoginConfig;
import com.td.cdispirit2017.util.SpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 网络请求封装
 */
public class ApiRequests {
    //发送验证码
    public static void sendCode(final Context context, String code, final ResultCallback callback) {
        //将会话ID作为Cookie保存
        LoginConfig config = new LoginConfig();
        // The cookie is keyed only to the host of the base address, so it matches every endpoint
        // path under that server.
        HttpUrl httpUrl = HttpUrl.parse(config.getCurrentAddress());
        Cookie.Builder cookieBuilder = new Cookie.Builder();
        // The session id is read through SpUtils from the "psession" key and becomes the value of
        // the PHPSESSID cookie.
        String sessionId = SpUtils.getString(context, "psession");
        Cookie cookie = cookieBuilder
                .name("PHPSESSID")
                .value(sessionId)
                .domain(httpUrl.host())
                .build();
        // Saving into OkGo's global cookie jar has to happen before execute below, or this request
        // would go out without the session cookie.
        OkGo.getInstance().getCookieJar().getCookieStore().saveCookie(httpUrl, cookie);

        // Every endpoint URL is rebuilt from LoginConfig's current address on each call, so a
        // changed server address takes effect on the next request.
        String mAddressUrl = config.getCurrentAddress() + "/pda/km_code/code.php";
        // Tagging with the context lets a caller cancel all of that screen's pending requests
        // through OkGo's tag cancellation.
        PostRequest postRequest = OkGo.post(mAddressUrl).tag(context);
        // The verification code the user typed is sent as the form field "r".
        postRequest.params("r", code);
        // Only onSuccess is overridden, so the ResultCallback is reached only after a response
        // body has arrived.
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.i("code=" + response.body());
                // The body is parsed into CdOnDoMdel for its status and msg. Status 200 means
                // accepted; any other value forwards the server's msg to onFailure.
                CdOnDoMdel onDoMdel = JSON.parseObject(response.body(), CdOnDoMdel.class);
                if (onDoMdel.getStatus() == 200) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(onDoMdel.getMsg());
                }
            }
        });
    }

    //发送重置验证码
    public static void sendResetCode(final Context context, String phone, final ResultCallback callback) {
        // No session cookie is installed before this request, unlike the calls that act for a
        // logged-in user.
        LoginConfig config = new LoginConfig();

        String mAddressUrl = config.getCurrentAddress() + "/general/modifypwd/getcode.php";
        PostRequest postRequest = OkGo.post(mAddressUrl).tag(context);
        // The phone number is the only field sent.
        postRequest.params("phone", phone);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.i(response.body());
                CdOnDoMdel onDoMdel = JSON.parseObject(response.body(), CdOnDoMdel.class);
                // Same rule as sendCode: status 200 is success, and anything else passes msg to
                // onFailure.
                if (onDoMdel.getStatus() == 200) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(onDoMdel.getMsg());
                }
            }
        });
    }


    /**
     * Sends a password reset with no session cookie. The work number goes out as "byname" and the
     * name as "username", together with phone, new password and code.
     */
    public static void resetPassword(final Context context, String workNo, String name, String phone, String password, String code, final ResultCallback callback) {
        LoginConfig config = new LoginConfig();

        String mAddressUrl = config.getCurrentAddress() + "/general/modifypwd/mod.php";
        PostRequest postRequest = OkGo.post(mAddressUrl).tag(context);
        postRequest.params("byname", workNo);
        postRequest.params("username", name);
        postRequest.params("phone", phone);
        // The password is sent as a plain form field in the POST body; this method does not
        // transform it.
        postRequest.params("password", password);
        postRequest.params("code", code);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.i(response.body());
                CdOnDoMdel onDoMdel = JSON.parseObject(response.body(), CdOnDoMdel.class);
                // Status 200 is success; otherwise the server message goes to onFailure.
                if (onDoMdel.getStatus() == 200) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(onDoMdel.getMsg());
                }
            }
        });
    }


    public static void uploadAvatar(final Context context, File file, final UploadCallback callback) {
        //将会话ID作为Cookie保存
        LoginConfig config = new LoginConfig();
        // Same cookie setup as sendCode; it must precede execute so the upload runs under the
        // user's session.
        HttpUrl httpUrl = HttpUrl.parse(config.getCurrentAddress());
        Cookie.Builder cookieBuilder = new Cookie.Builder();
        String sessionId = SpUtils.getString(context, "psession");
        Cookie cookie = cookieBuilder
                .name("PHPSESSID")
                .value(sessionId)
                .domain(httpUrl.host())
                .build();
        OkGo.getInstance().getCookieJar().getCookieStore().saveCookie(httpUrl, cookie);

        String mAddressUrl = config.getCurrentAddress() + "/general/useravator/upAvator.php";
        PostRequest postRequest = OkGo.post(mAddressUrl).tag(context);
        // Passing a File to params makes OkGo send a multipart body, with the file under the field
        // name "avator".
        postRequest.params("avator", file);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.i("code=" + response.body());
                CdOnDoMdel onDoMdel = JSON.parseObject(response.body(), CdOnDoMdel.class);
                if (onDoMdel.getStatus() == 200) {
                    // onSuccess always receives an empty string, because only status and msg are
                    // read from the response; a caller that needs the new image address has to
                    // fetch it with getAvatar.
                    callback.onSuccess("");
                } else {
                    callback.onFailure(onDoMdel.getMsg());
                }
            }
        });
    }

    /**
     * Fetches the avatar address. The request has no fields, so the server can identify the user
     * only from the PHPSESSID cookie.
     */
    public static void getAvatar(final Context context, final AvatarCallback callback) {

        LoginConfig config = new LoginConfig();
        HttpUrl httpUrl = HttpUrl.parse(config.getCurrentAddress());
        //将会话ID作为Cookie保存
        Cookie.Builder cookieBuilder = new Cookie.Builder();
        String sessionId = SpUtils.getString(context, "psession");
        Cookie cookie = cookieBuilder
                .name("PHPSESSID")
                .value(sessionId)
                .domain(httpUrl.host())
                .build();
        OkGo.getInstance().getCookieJar().getCookieStore().saveCookie(httpUrl, cookie);

        String mAddressUrl = config.getCurrentAddress() + "/general/useravator/getAvator.php";
        PostRequest postRequest = OkGo.post(mAddressUrl).tag(context);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.i("code=" + response.body());
                // CdHeadImageModel carries avator besides status and msg; that value reaches the
                // callback only when status is 200.
                CdHeadImageModel model = JSON.parseObject(response.body(), CdHeadImageModel.class);
                if (model.getStatus() == 200) {
                    callback.onSuccess(model.getAvator());
                } else {
                    callback.onFailure(model.getMsg());
                }
            }
        });
    }

    //部门数据
    public static void getDepartments(final Context context, final DeptCallback callback) {

        LoginConfig config = new LoginConfig();
        // The cookie step is repeated in every session-bound method, so changing the cookie name
        // or the preference key means editing each copy.
        HttpUrl httpUrl = HttpUrl.parse(config.getCurrentAddress());
        //将会话ID作为Cookie保存
        Cookie.Builder cookieBuilder = new Cookie.Builder();
        String sessionId = SpUtils.getString(context, "psession");
        Cookie cookie = cookieBuilder
                .name("PHPSESSID")
                .value(sessionId)
                .domain(httpUrl.host())
                .build();
        OkGo.getInstance().getCookieJar().getCookieStore().saveCookie(httpUrl, cookie);

        String mAddressUrl = config.getCurrentAddress() + "/mobile/lxr/getDept.php";
        PostRequest postRequest = OkGo.post(mAddressUrl).tag(context);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.i("code=" + response.body());
                CdDeptModel model = JSON.parseObject(response.body(), CdDeptModel.class);
                // This endpoint signals success with code 1000 rather than status 200. On success,
                // the list plus the dept_id and dept_name of the same response reach DeptCallback
                // in that order.
                if (model.getCode() == 1000) {
                    callback.onSuccess(model.getData(), model.getDept_id(), model.getDept_name());
                } else {
                    callback.onFailure(model.getMsg());
                }
            }
        });
    }

    //获取人员
    public static void getUsers(final Context context, String status, String deptid, String key, final UserListCallback callback) {

        LoginConfig config = new LoginConfig();
        HttpUrl httpUrl = HttpUrl.parse(config.getCurrentAddress());
        //将会话ID作为Cookie保存
        Cookie.Builder cookieBuilder = new Cookie.Builder();
        String sessionId = SpUtils.getString(context, "psession");
        Cookie cookie = cookieBuilder
                .name("PHPSESSID")
                .value(sessionId)
                .domain(httpUrl.host())
                .build();
        OkGo.getInstance().getCookieJar().getCookieStore().saveCookie(httpUrl, cookie);

        String mAddressUrl = config.getCurrentAddress() + "/mobile/lxr/getUser.php";
        PostRequest postRequest = OkGo.post(mAddressUrl).tag(context);
        // The filters are passed through as given, with no validation here: deptid as "dept_id",
        // key as "keyword" and status as "status".
        postRequest.params("dept_id", deptid);
        postRequest.params("keyword", key);
        postRequest.params("status", status);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String content = response.body();
                LogUtils.i("code=" + content);
                CdUserModel model = JSON.parseObject(content, CdUserModel.class);
                // Diagnostic logging only: prints the parsed model and whether its code equals
                // 1000 before the same check below.
                LogUtils.i("onDoMdel=" + model.toString());
                LogUtils.i("code = " + model.getCode());
                LogUtils.i("code判断 = " + (model.getCode() == 1000));
                // Code 1000 delivers the user list; any other code passes msg to onFailure.
                if (model.getCode() == 1000) {
                    callback.onSuccess(model.getData());
                } else {
                    callback.onFailure(model.getMsg());
                }
            }
        });
    }

    //获取用户信息（个人中心）
    public static void getUserInfo(final Context context, String uid, final MineCallback callback) {

        LoginConfig config = new LoginConfig();
        HttpUrl httpUrl = HttpUrl.parse(config.getCurrentAddress());
        //将会话ID作为Cookie保存
        Cookie.Builder cookieBuilder = new Cookie.Builder();
        String sessionId = SpUtils.getString(context, "psession");
        Cookie cookie = cookieBuilder
                .name("PHPSESSID")
                .value(sessionId)
                .domain(httpUrl.host())
                .build();
        OkGo.getInstance().getCookieJar().getCookieStore().saveCookie(httpUrl, cookie);

        // Looks up the locally stored main user by numeric id. If uid is not a decimal integer
        // string, Integer.valueOf throws NumberFormatException before any request is sent.
        User user = DbManager.getInstance().queryMainUser(Integer.valueOf(uid));

        String mAddressUrl = config.getCurrentAddress() + "/mobile/user_info/data.php";
        PostRequest postRequest = OkGo.post(mAddressUrl).tag(context);
        Map<String, String> params = new HashMap<>();
        // Besides the cookie, the session id is also sent as the form field "P". The local user's
        // id goes as "Q_ID", and ATYPE selects the getUserInfo action.
        params.put("P", sessionId);
        params.put("Q_ID", user.getUser_id() + "");
        params.put("ATYPE", "getUserInfo");
        postRequest.params(params);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String content = response.body();
                LogUtils.i("code=" + content);
                CdMinetModel model = JSON.parseObject(content, CdMinetModel.class);

                // No status check: the parsed model is handed to MineCallback as it is, and that
                // interface has no failure method.
                callback.onSuccess(model);
            }
        });
    }

    public static void updateUserInfo(final Context context, String value, String type, final ResultCallback callback) {

        LoginConfig config = new LoginConfig();
        HttpUrl httpUrl = HttpUrl.parse(config.getCurrentAddress());
        //将会话ID作为Cookie保存
        Cookie.Builder cookieBuilder = new Cookie.Builder();
        String sessionId = SpUtils.getString(context, "psession");
        Cookie cookie = cookieBuilder
                .name("PHPSESSID")
                .value(sessionId)
                .domain(httpUrl.host())
                .build();
        OkGo.getInstance().getCookieJar().getCookieStore().saveCookie(httpUrl, cookie);


        String mAddressUrl = config.getCurrentAddress() + "/mobile/change/userInfoChange.php";
        // The only GET call here, so "res" (value) and "type" travel in the query string rather
        // than a form body.
        GetRequest getRequest = OkGo.get(mAddressUrl).tag(context);
        Map<String, String> params = new HashMap<>();
        params.put("res", value);
        params.put("type", type);
        getRequest.params(params);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String content = response.body();
                LogUtils.i("code=" + content);
                CdOnDoMdel onDoMdel = JSON.parseObject(content, CdOnDoMdel.class);
                // Success here is status 1000, not the 200 used by sendCode and the avatar calls.
                if (onDoMdel.getStatus() == 1000) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(onDoMdel.getMsg());
                }
            }
        });
    }

}
