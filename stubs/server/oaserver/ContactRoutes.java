/*
 * Part of the OA server stand-in (see OaServer): the contacts (departments, the users of a department or of
 * everyone, found by keyword) and the users' avatar pictures, for a valid session (cookie PHPSESSID).
 */
package oaserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;

import javax.imageio.ImageIO;

class ContactRoutes {
    /** Where the state holds the avatar pictures, by the users' "avatar" names. */
    static final String AVATARS = "/attach/avatar/";

    static void register(OaServer server) {
        OaState state = server.state();
        for (JSONObject user : state.users) {
            String avatar = user.getString("avatar");
            if (avatar != null && avatar.length() > 1 && state.file(AVATARS + avatar) == null) {
                // Avatars here are painted, not uploaded pictures. Each avatar name longer than
                // one character that has no file yet becomes a 64×64 PNG of a single opaque colour
                // computed from the uid, so a user's picture comes out the same on every start. A
                // name of one character or none gets no picture.
                state.putFile(AVATARS + avatar, picture(0xFF000000 | user.getIntValue("uid") * 0x3A5F91));
            }
        }
        server.route("/mobile/lxr/getDept.php", exchange -> {
            JSONObject user = state.userForSession(exchange.cookie("PHPSESSID"));
            if (user == null) {
                exchange.json(loggedOut());
                return;
            }
            JSONArray data = new JSONArray();
            for (JSONObject dept : state.depts) {
                JSONObject row = new JSONObject();
                row.put("dept_id", dept.getString("id"));
                row.put("dept_name", dept.getString("name"));
                row.put("click", "0");
                data.add(row);
            }
            JSONObject own = state.dept(user.getIntValue("dept"));
            JSONObject reply = new JSONObject();
            reply.put("code", 1000);
            reply.put("msg", "ok");
            reply.put("dept_id", user.getString("dept"));
            reply.put("dept_name", own == null ? "" : own.getString("name"));
            reply.put("data", data);
            exchange.json(reply);
        });
        server.route("/mobile/lxr/getUser.php", exchange -> {
            if (state.userForSession(exchange.cookie("PHPSESSID")) == null) {
                exchange.json(loggedOut());
                return;
            }
            boolean everyone = "all".equals(exchange.param("status"));
            String keyword = exchange.param("keyword") == null ? "" : exchange.param("keyword");
            JSONArray data = new JSONArray();
            for (JSONObject user : state.users) {
                if ((everyone || user.getString("dept").equals(exchange.param("dept_id")))
                        && (user.getString("name").contains(keyword) || user.getString("login").contains(keyword))) {
                    data.add(card(state, user));
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("code", 1000);
            reply.put("msg", "ok");
            reply.put("data", data);
            exchange.json(reply);
        });
        server.route("/inc/attach_old.php", exchange -> {
            byte[] file = "avatar".equals(exchange.param("ATTACHMENT_ID"))
                    ? state.file(AVATARS + exchange.param("ATTACHMENT_NAME")) : null;
            if (state.userForSession(exchange.cookie("PHPSESSID")) == null) {
                exchange.send(403, "text/plain", "session".getBytes());
            } else if (file == null) {
                exchange.send(404, "text/plain", "not found".getBytes());
            } else {
                String type = URLConnection.guessContentTypeFromName(exchange.param("ATTACHMENT_NAME"));
                exchange.send(200, type == null ? "application/octet-stream" : type, file);
            }
        });
    }

    private static JSONObject card(OaState state, JSONObject user) {
        JSONObject dept = state.dept(user.getIntValue("dept"));
        JSONObject card = new JSONObject();
        card.put("USER_ID", user.getString("login"));
        card.put("USER_NAME", user.getString("name"));
        card.put("AVATAR", user.getString("avatar"));
        card.put("TEL_NO_DEPT", user.getString("tel"));
        card.put("MOBIL_NO", user.getString("mobile"));
        card.put("EMAIL", user.getString("email"));
        card.put("DEPT_ID", user.getString("dept"));
        card.put("DEPT_NAME", dept == null ? "" : dept.getString("name"));
        card.put("PRIV_NAME", user.getString("priv"));
        return card;
    }

    private static JSONObject loggedOut() {
        JSONObject reply = new JSONObject();
        reply.put("code", 401);
        reply.put("msg", "用户未登录");
        return reply;
    }

    /** A small square PNG of one colour. */
    private static byte[] picture(int argb) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
