/*
 * Part of the OA server stand-in (see OaServer): meeting sign-in by the code of a meeting's QR picture. The
 * meetings are the settings' "meetings" (code, title, the uids signed in); a session (cookie PHPSESSID) signs
 * its user in once.
 */
package oaserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class MeetingRoutes {
    static void register(OaServer server) {
        OaState state = server.state();
        server.route("/pda/km_code/code.php", exchange -> {
            JSONObject user = state.userForSession(exchange.cookie("PHPSESSID"));
            JSONObject meeting = null;
            JSONArray meetings = state.settings.getJSONArray("meetings");
            for (int i = 0; meetings != null && i < meetings.size(); i++) {
                if (meetings.getJSONObject(i).getString("code").equals(exchange.param("r"))) {
                    meeting = meetings.getJSONObject(i);
                }
            }
            if (user == null) {
                exchange.json(PasswordRoutes.reply(403, "登录已失效，请重新登录"));
            } else if (meeting == null) {
                exchange.json(PasswordRoutes.reply(404, "无效的会议签到码"));
            } else if (meeting.getJSONArray("signed").contains(user.getIntValue("uid"))) {
                exchange.json(PasswordRoutes.reply(409, "您已签到过此会议"));
            } else {
                meeting.getJSONArray("signed").add(user.getIntValue("uid"));
                exchange.json(PasswordRoutes.reply(200, "签到成功"));
            }
        });
    }
}
