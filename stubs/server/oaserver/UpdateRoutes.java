/*
 * Part of the OA server stand-in (see OaServer): the app's own installer packages (km_apk_manage): the newest
 * version, its notes and the address of its file, which the stand-in serves at that path.
 */
package oaserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class UpdateRoutes {
    static void register(OaServer server) {
        OaState state = server.state();
        server.route("/general/km_apk_manage/getApk.php", exchange -> {
            JSONArray versions = state.settings.getJSONArray("apk_versions");
            JSONObject newest = null;
            for (int i = 0; versions != null && i < versions.size(); i++) {
                JSONObject version = versions.getJSONObject(i);
                if (newest == null || version.getIntValue("version") > newest.getIntValue("version")) {
                    newest = version;
                }
            }
            JSONObject reply = new JSONObject();
            if (newest == null) {
                reply.put("code", 404);
                reply.put("msg", "没有安装包");
            } else {
                JSONObject data = new JSONObject();
                for (String key : new String[]{"id", "version", "versionName", "updateInfo", "createDate"}) {
                    data.put(key, newest.getString(key));
                }
                data.put("url", server.address() + newest.getString("path"));
                reply.put("code", 200);
                reply.put("msg", "ok");
                reply.put("data", data);
            }
            exchange.json(reply);
        });
    }
}
