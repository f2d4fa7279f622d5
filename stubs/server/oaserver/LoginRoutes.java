/*
 * Part of the OA server stand-in (see OaServer): login, device binding and the organisation download.
 */
package oaserver;

import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.util.AuthCodeUtil;

import java.nio.charset.Charset;
import java.util.Base64;

class LoginRoutes {
    static void register(OaServer server) {
        OaState state = server.state();
        server.route("/mobile/login.php", exchange -> exchange.json(login(state, exchange)));
        server.route("/mobile/binding.php", exchange -> exchange.json(bind(state, exchange)));
        server.route("/ispirit/org_xml.php", exchange -> {
            if (state.userForSession(exchange.param("PHPSESSID")) == null) {
                exchange.send(403, "text/plain", "session".getBytes());
            } else {
                exchange.send(200, "text/xml; charset=GBK", orgXml(state).getBytes(Charset.forName("GBK")));
            }
        });
    }

    private static JSONObject login(OaState state, OaExchange exchange) {
        JSONObject reply = new JSONObject();
        JSONObject user = state.userByLogin(String.valueOf(exchange.param("USERNAME")));
        String password = exchange.param("PASSWORD") == null ? ""
                : new String(Base64.getMimeDecoder().decode(exchange.param("PASSWORD")), Charset.forName("UTF-8"));
        if (user == null || !user.getString("password").equals(password)) {
            reply.put("status", "用户名或密码错误");
            return reply;
        }
        String sid = state.newSession(user);
        reply.put("session_id", sid);
        reply.put("uid", user.getIntValue("uid"));
        String device = user.getString("device");
        if (user.getBooleanValue("bind_required") && (device.isEmpty() || !device.equals(exchange.param("DEVICE_NUMBER")))) {
            reply.put("status", "请先绑定本设备");
            reply.put("type", "1");
            return reply;
        }
        JSONObject settings = state.settings;
        JSONObject dept = state.dept(user.getIntValue("dept"));
        reply.put("status", "YES");
        reply.put("dept_name", dept == null ? "" : dept.getString("name"));
        reply.put("login_user_name", user.getString("name"));
        reply.put("m_time", state.orgStamp());
        reply.put("myoa_is_group", "0");
        reply.put("this_see_user", user.getString("this_see_user"));
        reply.put("has_newversion", String.valueOf(newer(settings.getString("client_version"), exchange.param("C_VER"))));
        reply.put("download_url", settings.getString("download_url"));
        reply.put("im_port", settings.getString("im_port"));
        reply.put("logo_url", settings.getString("logo_url"));
        reply.put("screen_url", settings.getString("screen_url"));
        reply.put("app_title", settings.getString("app_title"));
        reply.put("watermark_str", user.getString("name") + " " + user.getString("login"));
        reply.put("retain_download_file", settings.getString("retain_download_file"));
        reply.put("avatar_cache_timeout", settings.getString("avatar_cache_timeout"));
        reply.put("wps_android", AuthCodeUtil.authCode(settings.getString("wps_android"), "YOUR_AUTHCODE_KEY", "ENCODE", 0));
        reply.put("ntko_android", AuthCodeUtil.authCode(settings.getString("ntko_android"), "YOUR_AUTHCODE_KEY", "ENCODE", 0));
        reply.put("td_myoa_version", settings.getString("td_myoa_version"));
        reply.put("ntko_mobile_office", "0");
        String mustChange = user.getBooleanValue("must_change_password") ? "1" : "0";
        reply.put("modify_pwd", mustChange);
        reply.put("sec_init_pass", mustChange);
        return reply;
    }

    private static JSONObject bind(OaState state, OaExchange exchange) {
        JSONObject reply = new JSONObject();
        JSONObject user = state.userForSession(exchange.param("P"));
        String device = exchange.param("DEVICE_NUMBER");
        if (user == null || !String.valueOf(user.getIntValue("uid")).equals(exchange.param("UID"))
                || (!user.getString("device").isEmpty() && !user.getString("device").equals(device))) {
            reply.put("status", "error");
        } else {
            user.put("device", device);
            reply.put("status", "ok");
        }
        return reply;
    }

    /**
     * Whether the version the server offers is newer than the one the app runs, by dotted number parts.
     */
    static boolean newer(String offered, String running) {
        String[] a = offered.split("\\.");
        String[] b = running == null ? new String[0] : running.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /**
     * The organisation as the app's parser reads it: departments nested under their parents, then the users.
     */
    static String orgXml(OaState state) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?>\n");
        xml.append("<org a=\"").append(state.company.getIntValue("id")).append("\" c=\"")
                .append(escape(state.company.getString("name"))).append("\">");
        appendDepts(state, state.company.getIntValue("id"), xml);
        for (JSONObject user : state.users) {
            xml.append("<u a=\"").append(user.getIntValue("uid"))
                    .append("\" b=\"").append(escape(user.getString("name")))
                    .append("\" d=\"").append(user.getIntValue("sex"))
                    .append("\" i=\"").append(user.getIntValue("dept"))
                    .append("\" user_id=\"").append(escape(user.getString("login")))
                    .append("\" k=\"").append(escape(user.getString("tel")))
                    .append("\" m=\"").append(escape(user.getString("qq")))
                    .append("\" j=\"").append(escape(user.getString("mobile")))
                    .append("\" AVATAR=\"").append(escape(user.getString("avatar")))
                    .append("\" l=\"").append(escape(user.getString("email")))
                    .append("\" o=\"0\" mobile_is_hidden=\"").append(user.getIntValue("mobile_hidden"))
                    .append("\"/>");
        }
        return xml.append("</org>").toString();
    }

    private static void appendDepts(OaState state, int parentId, StringBuilder xml) {
        for (JSONObject dept : state.depts) {
            if (dept.getIntValue("parent") == parentId) {
                xml.append("<d id=\"").append(dept.getIntValue("id")).append("\" name=\"")
                        .append(escape(dept.getString("name"))).append("\">");
                appendDepts(state, dept.getIntValue("id"), xml);
                xml.append("</d>");
            }
        }
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
