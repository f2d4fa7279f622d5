/*
 * Keeps one in-memory map of the user's groups. Only loadGroups fills it, and getGroup and
 * removeGroup read it through the same key: type upper-cased with Locale.ROOT, then "_", then the
 * group id. A successful reply replaces the map wholesale and writes the same list to the
 * database. A failed request, unparsable text or status "0" leaves both untouched.
 */
package com.td.cdispirit2017.module.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.td.cdispirit2017.database.DbManager;
import com.td.cdispirit2017.model.entity.Group;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * The chat groups of the logged-in user, as the server lists them (with each group's muted ids and timed bans),
 * held in memory by their table name ("IM_12", see ChatTableNames) and saved to the local GROUPLIST.
 */
public class ChatGroupManager {
    private static ChatGroupManager instance;
    /**
     * Insertion-ordered and keyed like "IM_12"; each load rebuilds it from scratch.
     */
    private final Map<String, Group> groups = new LinkedHashMap<>();

    /**
     * Lazily created; synchronized so that two first calls cannot build two managers.
     */
    public static synchronized ChatGroupManager getInstance() {
        if (instance == null) {
            instance = new ChatGroupManager();
        }
        return instance;
    }

    /**
     * The group of a kind ("im", "disc", "dept") and id, or null when it is not held.
     */
    public Group getGroup(String type, int groupId) {
        // Locale.ROOT keeps the upper-casing the same on every device locale, so "im" always
        // becomes "IM" and never a locale-specific form such as a dotted capital I.
        return groups.get(type.toUpperCase(Locale.ROOT) + "_" + groupId);
    }

    /**
     * Fetches the user's groups from {networkIp}/ispirit/im/message.php (action get_groups) and replaces the
     * held ones; a refused or failed request keeps them.
     */
    public void loadGroups(String networkIp, String session) {
        Map<String, String> params = new HashMap<>();
        params.put("P", session);
        params.put("action", "get_groups");
        OkHttpUtils.post().params(params).url(networkIp + "/ispirit/im/message.php").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject reply;
                try {
                    reply = JSON.parseObject(response);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return;
                }
                // Only an explicit status "0" counts as a refusal; a reply without status goes on
                // to read groups.
                if (reply == null || "0".equals(reply.getString("status"))) {
                    return;
                }
                List<Group> list = reply.getJSONArray("groups").toJavaList(Group.class);
                // The map is cleared only after the new list has been read, so a reply that fails
                // there never empties it. A group listed twice keeps its last entry.
                groups.clear();
                for (Group group : list) {
                    groups.put(group.getType().toUpperCase(Locale.ROOT) + "_" + group.getGroup_id(), group);
                }
                // The same list goes to the database, so GROUPLIST matches the map after each
                // successful load.
                DbManager.getInstance().saveGroups(list);
            }
        });
    }

    /**
     * Drops a held group by its table name.
     */
    public void removeGroup(String tableName) {
        // Upper-cases the name first, so "im_12" and "IM_12" remove the same group; an unknown
        // name changes nothing.
        groups.remove(tableName.toUpperCase(Locale.ROOT));
    }
}
