/*
 * Part of the OA server stand-in (see OaServer): what the server holds, in memory: the settings, the company,
 * departments, users and chat groups, the sessions, and the files it serves. Seeded from oa-seed.json.
 */
package oaserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OaState {
    public final JSONObject settings;
    public final JSONObject company;
    public final List<JSONObject> depts = new ArrayList<>();
    public final List<JSONObject> users = new ArrayList<>();
    public final List<JSONObject> groups = new ArrayList<>();
    /** Work diaries, sent mails, announcements and their attachments (see DiaryRoutes). */
    public final List<JSONObject> diaries = new ArrayList<>();
    public final List<JSONObject> mails = new ArrayList<>();
    public final List<JSONObject> notices = new ArrayList<>();
    public final List<JSONObject> attachments = new ArrayList<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int orgVersion = 1;

    public OaState(JSONObject seed) {
        settings = seed.getJSONObject("settings");
        company = seed.getJSONObject("company");
        for (Object dept : seed.getJSONArray("depts")) {
            depts.add((JSONObject) dept);
        }
        for (Object user : seed.getJSONArray("users")) {
            users.add((JSONObject) user);
        }
        JSONArray seedGroups = seed.getJSONArray("groups");
        for (int i = 0; seedGroups != null && i < seedGroups.size(); i++) {
            groups.add(seedGroups.getJSONObject(i));
        }
        for (String key : new String[]{"diaries", "mails", "notices", "attachments"}) {
            JSONArray rows = seed.getJSONArray(key);
            for (int i = 0; rows != null && i < rows.size(); i++) {
                (key.equals("diaries") ? diaries : key.equals("mails") ? mails : key.equals("notices") ? notices : attachments)
                        .add(rows.getJSONObject(i));
            }
        }
        JSONArray seedFiles = seed.getJSONArray("files");
        for (int i = 0; seedFiles != null && i < seedFiles.size(); i++) {
            JSONObject file = seedFiles.getJSONObject(i);
            putFile(file.getString("path"), filler(file.getIntValue("size"), file.getString("path")));
        }
    }

    /**
     * A new state from the seed file beside this class.
     */
    public static OaState seeded() {
        try (InputStream in = OaState.class.getResourceAsStream("oa-seed.json")) {
            return new OaState(JSON.parseObject(new String(OaExchange.readAll(in), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public JSONObject userByLogin(String login) {
        for (JSONObject user : users) {
            if (user.getString("login").equals(login)) {
                return user;
            }
        }
        return null;
    }

    public JSONObject userById(int uid) {
        for (JSONObject user : users) {
            if (user.getIntValue("uid") == uid) {
                return user;
            }
        }
        return null;
    }

    public JSONObject dept(int deptId) {
        for (JSONObject dept : depts) {
            if (dept.getIntValue("id") == deptId) {
                return dept;
            }
        }
        return null;
    }

    public String newSession(JSONObject user) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user);
        return sid;
    }

    /**
     * The user of a session id, or null when the session is unknown.
     */
    public JSONObject userForSession(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    /**
     * The stamp of the organisation's data; it changes whenever a department or a user's card changes.
     */
    public String orgStamp() {
        return String.valueOf(orgVersion);
    }

    public void orgChanged() {
        orgVersion++;
    }

    public void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    public byte[] file(String path) {
        return files.get(path);
    }

    OaServer.Route fileRoute(String path) {
        final byte[] content = files.get(path);
        return content == null ? null : exchange -> exchange.send(200, "application/octet-stream", content);
    }

    private static byte[] filler(int size, String seed) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (seed.charAt(i % seed.length()) + i);
        }
        return bytes;
    }
}
