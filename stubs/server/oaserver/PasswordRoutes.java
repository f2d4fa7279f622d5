/*
 * Part of the OA server stand-in (see OaServer): passwords. A reset by SMS code (the SMS gateway is a device:
 * the code is printed to the log and kept on the user as "reset_code"), and a change of one's own password
 * through the IM message path (action up_pass).
 */
package oaserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

class PasswordRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(OaServer server) {
        OaState state = server.state();
        server.route("/general/modifypwd/getcode.php", exchange -> {
            JSONObject user = userByMobile(state, exchange.param("phone"));
            if (user == null) {
                exchange.json(reply(404, "该手机号未登记"));
                return;
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            user.put("reset_code", code);
            System.out.println("SMS to " + user.getString("mobile") + ": 验证码 " + code);
            exchange.json(reply(200, "验证码已发送"));
        });
        server.route("/general/modifypwd/mod.php", exchange -> {
            JSONObject user = state.userByLogin(String.valueOf(exchange.param("byname")));
            if (user == null || !user.getString("name").equals(exchange.param("username"))
                    || !user.getString("mobile").equals(exchange.param("phone"))) {
                exchange.json(reply(400, "工号、姓名与手机号不符"));
            } else if (user.getString("reset_code") == null || !user.getString("reset_code").equals(exchange.param("code"))) {
                exchange.json(reply(400, "验证码错误"));
            } else if (exchange.param("password") == null || exchange.param("password").isEmpty()) {
                exchange.json(reply(400, "新密码不能为空"));
            } else {
                user.put("password", exchange.param("password"));
                user.remove("reset_code");
                exchange.json(reply(200, "修改成功"));
            }
        });
        server.action("/ispirit/im/message.php", "up_pass", exchange -> {
            JSONObject user = state.userForSession(exchange.param("P"));
            String newPassword = exchange.param("PASS1");
            if (user == null || !user.getString("uid").equals(exchange.param("uid"))) {
                exchange.json(reply(0, "登录已失效，请重新登录"));
            } else if (!user.getString("password").equals(exchange.param("PASS0"))) {
                exchange.json(reply(0, "原密码错误"));
            } else if (newPassword == null || newPassword.isEmpty()) {
                exchange.json(reply(0, "新密码不能为空"));
            } else if (!newPassword.equals(exchange.param("PASS2"))) {
                exchange.json(reply(0, "两次输入的新密码不一致"));
            } else {
                user.put("password", newPassword);
                user.put("must_change_password", false);
                exchange.json(reply(1, "密码修改成功"));
            }
        });
    }

    private static JSONObject userByMobile(OaState state, String mobile) {
        for (JSONObject user : state.users) {
            if (user.getString("mobile").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    static JSONObject reply(int status, String msg) {
        JSONObject reply = new JSONObject();
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }
}
