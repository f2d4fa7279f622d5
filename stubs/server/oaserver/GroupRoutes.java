/*
 * Part of the OA server stand-in (see OaServer): the chat groups, as actions of /ispirit/im/message.php for a valid
 * session (P): the user's groups with their bans (get_groups), banning a member for some minutes (set_to_forbid)
 * and removing a member (set_to_remove); a user who is not in the group is refused.
 */
package oaserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class GroupRoutes {
    static final String MESSAGE = "/ispirit/im/message.php";

    static void register(OaServer server) {
        OaState state = server.state();
        server.action(MESSAGE, "get_groups", exchange -> {
            JSONObject user = state.userForSession(exchange.param("P"));
            if (user == null) {
                exchange.json(refusal("用户未登录"));
                return;
            }
            JSONArray list = new JSONArray();
            for (JSONObject group : state.groups) {
                if (group.getJSONArray("members").contains(user.getIntValue("uid"))) {
                    list.add(view(state, group));
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("status", "1");
            reply.put("groups", list);
            exchange.json(reply);
        });
        server.action(MESSAGE, "set_to_forbid", exchange -> {
            JSONObject group = memberGroup(state, exchange);
            if (group != null) {
                int uid = Integer.parseInt(exchange.param("uid"));
                long end = System.currentTimeMillis() / 1000 + Long.parseLong(exchange.param("time")) * 60;
                JSONObject ban = new JSONObject();
                ban.put("uid", uid);
                ban.put("end_time", end);
                unban(group, uid);
                group.getJSONArray("banned").add(ban);
                JSONObject reply = new JSONObject();
                reply.put("status", "1");
                reply.put("end_time", end);
                exchange.json(reply);
            }
        });
        server.action(MESSAGE, "set_to_remove", exchange -> {
            JSONObject group = memberGroup(state, exchange);
            if (group != null) {
                int uid = Integer.parseInt(exchange.param("uid"));
                group.getJSONArray("members").remove(Integer.valueOf(uid));
                unban(group, uid);
                JSONObject reply = new JSONObject();
                reply.put("status", "1");
                exchange.json(reply);
            }
        });
    }

    /**
     * The group named by type (2 im, 3 disc) and group_id when the session is valid and uid is a member of it;
     * else the refusal is sent and null returned.
     */
    private static JSONObject memberGroup(OaState state, OaExchange exchange) throws IOException {
        if (state.userForSession(exchange.param("P")) == null) {
            exchange.json(refusal("用户未登录"));
            return null;
        }
        String type = "2".equals(exchange.param("type")) ? "im" : "3".equals(exchange.param("type")) ? "disc" : "";
        for (JSONObject group : state.groups) {
            if (group.getString("type").equals(type) && group.getString("id").equals(exchange.param("group_id"))) {
                if (group.getJSONArray("members").contains(Integer.valueOf(exchange.param("uid")))) {
                    return group;
                }
                exchange.json(refusal("该用户不在此群组中"));
                return null;
            }
        }
        exchange.json(refusal("群组不存在"));
        return null;
    }

    private static void unban(JSONObject group, int uid) {
        group.getJSONArray("banned").removeIf(ban -> ((JSONObject) ban).getIntValue("uid") == uid);
    }

    /**
     * A group as the app's Group reads it: members as a comma list, the ids banned now as disableIds.
     */
    private static JSONObject view(OaState state, JSONObject group) {
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Object uid : group.getJSONArray("members")) {
            ids.add(String.valueOf(uid));
            names.add(state.userById((Integer) uid).getString("name"));
        }
        List<String> banned = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (Object ban : group.getJSONArray("banned")) {
            if (((JSONObject) ban).getLongValue("end_time") > now) {
                banned.add(((JSONObject) ban).getString("uid"));
            }
        }
        JSONObject view = new JSONObject();
        view.put("group_id", group.getIntValue("id"));
        view.put("group_name", group.getString("name"));
        view.put("group_subject", group.getString("subject"));
        view.put("type", group.getString("type"));
        view.put("group_num", ids.size());
        view.put("group_uid", String.join(",", ids));
        view.put("group_username", String.join(",", names));
        view.put("group_creator", group.getIntValue("creator"));
        view.put("disableIds", String.join(",", banned));
        view.put("banned_arr", group.getJSONArray("banned"));
        return view;
    }

    private static JSONObject refusal(String msg) {
        JSONObject reply = new JSONObject();
        reply.put("status", "0");
        reply.put("msg", msg);
        return reply;
    }
}
