/*
 * Part of the OA server stand-in (see OaServer): a user's own record (profile), a change to one of its fields,
 * and the user's avatar picture (upload, and where it is served: /inc/attach_old.php of ContactRoutes, from the
 * pictures the state holds by the users' "avatar" names), for a valid session.
 */
package oaserver;

import com.alibaba.fastjson.JSONObject;


class ProfileRoutes {
    /** The profile's field types as the app sends them, and the user record's keys they change. */
    private static final String[][] FIELDS = {{"name", "name"}, {"qq", "qq"}, {"phone", "mobile"},
            {"mobile", "tel"}, {"email", "email"}, {"sign", "sign"}};

    static void register(OaServer server) {
        OaState state = server.state();
        server.route("/mobile/user_info/data.php", exchange -> {
            String sid = exchange.param("P") == null ? exchange.cookie("PHPSESSID") : exchange.param("P");
            JSONObject user = state.userForSession(sid) == null || !"getUserInfo".equals(exchange.param("ATYPE"))
                    ? null : state.userById(Integer.parseInt(exchange.param("Q_ID")));
            if (user == null) {
                exchange.json(status(401, "用户未登录"));
                return;
            }
            JSONObject reply = new JSONObject();
            reply.put("user_name", user.getString("name"));
            reply.put("sex", user.getIntValue("sex") == 0 ? "男" : "女");
            reply.put("dept_long_name", deptLongName(state, user.getIntValue("dept")));
            reply.put("user_priv", user.getString("priv"));
            // the user card reads the same role as "g"
            reply.put("g", user.getString("priv"));
            reply.put("oicq_no", user.getString("qq"));
            reply.put("mobil_no", user.getString("mobile"));
            reply.put("tel_no_dept", user.getString("tel"));
            reply.put("email", user.getString("email"));
            reply.put("remark", user.getString("sign"));
            reply.put("avatar", user.getString("avatar"));
            exchange.json(reply);
        });
        server.route("/mobile/change/userInfoChange.php", exchange -> {
            JSONObject user = state.userForSession(exchange.cookie("PHPSESSID"));
            String key = null;
            for (String[] field : FIELDS) {
                key = field[0].equals(exchange.param("type")) ? field[1] : key;
            }
            if (user == null) {
                exchange.json(status(401, "用户未登录"));
            } else if (key == null || exchange.param("res") == null) {
                exchange.json(status(400, "不能修改该项"));
            } else {
                user.put(key, exchange.param("res"));
                state.orgChanged();
                exchange.json(status(1000, "修改成功"));
            }
        });
        server.route("/general/useravator/upAvator.php", exchange -> {
            JSONObject user = state.userForSession(exchange.cookie("PHPSESSID"));
            byte[] picture = exchange.file("avator");
            if (user == null) {
                exchange.json(status(401, "用户未登录"));
            } else if (picture == null || picture.length == 0) {
                exchange.json(status(400, "请选择图片"));
            } else {
                String fileName = exchange.param("avator");
                String name = user.getString("login") + "_" + System.nanoTime()
                        + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".png");
                state.putFile(ContactRoutes.AVATARS + name, picture);
                user.put("avatar", name);
                state.orgChanged();
                exchange.json(status(200, "上传成功"));
            }
        });
        server.route("/general/useravator/getAvator.php", exchange -> {
            JSONObject user = state.userForSession(exchange.cookie("PHPSESSID"));
            String avatar = user == null ? null : user.getString("avatar");
            if (user == null) {
                exchange.json(status(401, "用户未登录"));
            } else if (avatar == null || state.file(ContactRoutes.AVATARS + avatar) == null) {
                exchange.json(status(404, "未设置头像"));
            } else {
                JSONObject reply = status(200, "ok");
                reply.put("avator", server.address() + "/inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME="
                        + avatar + "&DIRECT_VIEW=1");
                exchange.json(reply);
            }
        });
    }

    /** The department's names from the top down, joined by "/". */
    private static String deptLongName(OaState state, int deptId) {
        JSONObject dept = state.dept(deptId);
        if (dept == null) {
            return "";
        }
        String parent = deptLongName(state, dept.getIntValue("parent"));
        return parent.isEmpty() ? dept.getString("name") : parent + "/" + dept.getString("name");
    }

    private static JSONObject status(int status, String msg) {
        JSONObject reply = new JSONObject();
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }
}
