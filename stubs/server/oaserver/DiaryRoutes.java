/*
 * Part of the OA server stand-in (see OaServer): work diaries (saved with their type, date, subject, content,
 * share users and attachments; the content travels Base64-encoded, as the app's CryptoUtil does it), the diary
 * page read.php, sent mails (the page read_mail.php, sending and forwarding), announcement pages, and the
 * attachments of all three (/inc/attach.php, refused when the attachment may not be downloaded). Everything for
 * a valid session: P, or the cookie PHPSESSID. A saved diary's share users get a reminder on the IM link.
 */
package oaserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class DiaryRoutes {
    private static final String PAGE = "text/html; charset=utf-8";

    static void register(OaServer server) {
        OaState state = server.state();
        for (JSONObject attachment : state.attachments) {
            if (attachment.containsKey("content")) {
                state.putFile(key(attachment), attachment.getString("content").getBytes(StandardCharsets.UTF_8));
            }
        }
        server.route("/pda/diary/save.php", exchange -> {
            JSONObject user = user(state, exchange);
            String content = exchange.param("CONTENT") == null ? "" : new String(Base64.getMimeDecoder()
                    .decode(exchange.param("CONTENT")), StandardCharsets.UTF_8);
            JSONObject diary = exchange.param("DIA_ID") == null ? null : find(state.diaries, exchange.param("DIA_ID"));
            if (user == null) {
                exchange.json(status("0", "用户未登录"));
            } else if (exchange.param("DIA_ID") != null && (diary == null || diary.getIntValue("uid") != user.getIntValue("uid"))) {
                exchange.json(status("0", "无权编辑该日志"));
            } else if (content.trim().isEmpty()) {
                exchange.json(status("0", "内容不能为空"));
            } else {
                if (diary == null) {
                    diary = new JSONObject();
                    diary.put("id", state.diaries.size() + 1);
                    diary.put("uid", user.getIntValue("uid"));
                    diary.put("attachments", new JSONArray());
                    state.diaries.add(diary);
                }
                diary.put("type", exchange.param("DIA_TYPE"));
                diary.put("date", exchange.param("DIA_DATE"));
                diary.put("subject", exchange.param("SUBJECT"));
                diary.put("content", content);
                diary.put("share", ids(exchange.param("TO_ID")));
                JSONArray kept = new JSONArray();
                for (Object id : ids(exchange.param("ATTACHMENT_ID_OLD"))) {
                    if (diary.getJSONArray("attachments").contains(id)) {
                        kept.add(id);
                    }
                }
                for (int i = 0; exchange.file("ATTACHMENT_" + i) != null; i++) {
                    kept.add(newAttachment(state, exchange.param("ATTACHMENT_" + i), exchange.file("ATTACHMENT_" + i)));
                }
                diary.put("attachments", kept);
                JSONObject reminder = new JSONObject();
                reminder.put("sms_type", "diary");
                reminder.put("content", user.getString("name") + "共享了工作日志：" + diary.getString("subject"));
                reminder.put("remind_url", "/pda/diary/read.php?dia_id=" + diary.getString("id"));
                reminder.put("work_id", diary.getString("id"));
                for (Object uid : diary.getJSONArray("share")) {
                    JSONObject shared = state.userById((Integer) uid);
                    if (shared != null) {
                        server.im().remind(shared.getString("login"), reminder);
                    }
                }
                JSONObject reply = status("1", "ok");
                reply.put("dia_id", diary.getString("id"));
                exchange.json(reply);
            }
        });
        server.route("/pda/diary/detail.php", exchange -> {
            JSONObject user = user(state, exchange);
            JSONObject diary = find(state.diaries, exchange.param("DIA_ID"));
            if (!canRead(user, diary)) {
                exchange.json(status("0", "日志不存在或无权查看"));
                return;
            }
            JSONObject data = new JSONObject();
            data.put("editable", diary.getIntValue("uid") == user.getIntValue("uid") ? "1" : "0");
            data.put("dia_type_desc", "1".equals(diary.getString("type")) ? "工作日志" : "个人日志");
            data.put("dia_date", diary.getString("date"));
            data.put("subject", diary.getString("subject"));
            data.put("content", Base64.getEncoder().encodeToString(diary.getString("content").getBytes(StandardCharsets.UTF_8)));
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            StringBuilder links = new StringBuilder();
            for (JSONObject attachment : attachments(state, diary)) {
                ids.append(attachment.getString("id")).append(',');
                names.append(attachment.getString("name")).append('*');
                links.append(link(attachment)).append(',');
            }
            data.put("attachment_id", ids.toString());
            data.put("attachment_name", names.toString());
            data.put("attachment_links", links.toString());
            JSONObject reply = status("1", "ok");
            reply.put("data", data);
            exchange.json(reply);
        });
        server.route("/pda/diary/share_users.php", exchange -> {
            JSONObject user = user(state, exchange);
            JSONObject diary = find(state.diaries, exchange.param("DIA_ID"));
            if (!canRead(user, diary)) {
                exchange.json(status("0", "日志不存在或无权查看"));
                return;
            }
            JSONArray data = new JSONArray();
            for (Object uid : diary.getJSONArray("share")) {
                JSONObject shared = state.userById((Integer) uid);
                JSONObject row = new JSONObject();
                row.put("user_id", uid);
                row.put("user_name", shared == null ? "" : shared.getString("name"));
                data.add(row);
            }
            JSONObject reply = status("1", "ok");
            reply.put("data", data);
            exchange.json(reply);
        });
        server.route("/pda/diary/delete_attach.php", exchange -> {
            JSONObject user = user(state, exchange);
            JSONObject diary = find(state.diaries, exchange.param("DIA_ID"));
            if (user == null || diary == null || diary.getIntValue("uid") != user.getIntValue("uid")) {
                exchange.json(status("0", "无权编辑该日志"));
                return;
            }
            for (JSONObject attachment : attachments(state, diary)) {
                if (attachment.getString("name").equals(exchange.param("ATTACHMENT_NAME"))) {
                    diary.getJSONArray("attachments").remove(attachment.get("id"));
                }
            }
            exchange.json(status("1", "ok"));
        });
        server.route("/pda/diary/read.php", exchange -> {
            JSONObject user = user(state, exchange);
            JSONObject diary = find(state.diaries, exchange.param("dia_id"));
            if (!canRead(user, diary)) {
                exchange.send(200, PAGE, page("工作日志", "<p>日志不存在或无权查看</p>"));
                return;
            }
            StringBuilder body = new StringBuilder();
            body.append("<h3>").append(escape(diary.getString("subject"))).append("</h3><p>")
                    .append("1".equals(diary.getString("type")) ? "工作日志" : "个人日志").append(' ')
                    .append(escape(diary.getString("date"))).append(" · ")
                    .append(escape(state.userById(diary.getIntValue("uid")).getString("name")))
                    .append("</p><div class=\"content\">").append(diary.getString("content")).append("</div><p>共享人：")
                    .append(escape(names(state, diary.getJSONArray("share")))).append("</p>")
                    .append(attachmentLinks(attachments(state, diary)))
                    .append("<script>if(window.bridge){bridge.callHandler('setTitle','[\"工作日志\"]','');")
                    .append("bridge.callHandler('setRight','\"1\"','');}</script>");
            exchange.send(200, PAGE, page("工作日志", body.toString()));
        });
        server.route("/mobile/email/read_mail.php", exchange -> {
            JSONObject user = user(state, exchange);
            JSONObject mail = find(state.mails, exchange.param("EMAIL_ID"));
            if (user == null || mail == null || !(mail.getIntValue("from") == user.getIntValue("uid")
                    || mail.getJSONArray("to").contains(user.get("uid")) || mail.getJSONArray("copy").contains(user.get("uid")))) {
                exchange.send(200, PAGE, page("邮件", "<p>邮件不存在或无权查看</p>"));
                return;
            }
            exchange.send(200, PAGE, page(mail.getString("subject"), "<div class=\"content\">" + mail.getString("content")
                    + "</div>" + attachmentLinks(attachments(state, mail))));
        });
        server.route("/mobile/email/send.php", exchange -> {
            JSONObject user = user(state, exchange);
            JSONArray to = ids(exchange.param("TO_ID"));
            JSONObject original = find(state.mails, exchange.param("FW_EMAIL_ID"));
            if (user == null) {
                exchange.json(status("0", "用户未登录"));
            } else if (to.isEmpty()) {
                exchange.json(status("0", "请选择收件人"));
            } else {
                JSONObject mail = new JSONObject();
                mail.put("id", state.mails.size() + 100);
                mail.put("from", user.getIntValue("uid"));
                mail.put("to", to);
                mail.put("copy", new JSONArray());
                mail.put("subject", exchange.param("SUBJECT"));
                mail.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                mail.put("content", "<p>" + escape(exchange.param("CONTENT")) + "</p>"
                        + (original == null ? "" : "<blockquote>" + original.getString("content") + "</blockquote>"));
                mail.put("attachments", original == null ? new JSONArray() : original.getJSONArray("attachments"));
                state.mails.add(mail);
                exchange.json(status("1", "ok"));
            }
        });
        server.route("/general/notify/show/read_notify.php", exchange -> {
            JSONObject notice = find(state.notices, exchange.param("NOTIFY_ID"));
            if (user(state, exchange) == null || notice == null) {
                exchange.send(200, PAGE, page("公告通知", "<p>公告不存在或无权查看</p>"));
                return;
            }
            exchange.send(200, PAGE, page(notice.getString("subject"), "<h3>" + escape(notice.getString("subject"))
                    + "</h3><p>" + escape(notice.getString("date")) + "</p><div class=\"content\">"
                    + notice.getString("content") + "</div>" + attachmentLinks(attachments(state, notice))));
        });
        server.route("/inc/attach.php", exchange -> {
            JSONObject attachment = find(state.attachments, exchange.param("ATTACHMENT_ID"));
            if (user(state, exchange) == null) {
                exchange.send(403, "text/plain", "session".getBytes());
            } else if (attachment == null || !attachment.getString("name").equals(exchange.param("ATTACHMENT_NAME"))) {
                exchange.send(404, "text/plain", "not found".getBytes());
            } else if (attachment.getIntValue("down_priv") != 1) {
                exchange.send(403, "text/plain", "no download".getBytes());
            } else {
                exchange.send(200, "application/octet-stream", state.file(key(attachment)));
            }
        });
    }

    private static JSONObject user(OaState state, OaExchange exchange) {
        JSONObject user = state.userForSession(exchange.param("P"));
        return user != null ? user : state.userForSession(exchange.cookie("PHPSESSID"));
    }

    private static boolean canRead(JSONObject user, JSONObject diary) {
        return user != null && diary != null && (diary.getIntValue("uid") == user.getIntValue("uid")
                || diary.getJSONArray("share").contains(user.get("uid")));
    }

    private static JSONObject find(List<JSONObject> rows, String id) {
        for (JSONObject row : rows) {
            if (row.getString("id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** The positive numbers of a comma list ("2,3," / ",9"). */
    private static JSONArray ids(String list) {
        JSONArray ids = new JSONArray();
        for (String part : (list == null ? "" : list).split(",")) {
            if (part.trim().matches("\\d+") && Integer.parseInt(part.trim()) > 0 && !ids.contains(Integer.parseInt(part.trim()))) {
                ids.add(Integer.parseInt(part.trim()));
            }
        }
        return ids;
    }

    private static String names(OaState state, JSONArray uids) {
        List<String> names = new ArrayList<>();
        for (Object uid : uids) {
            JSONObject user = state.userById((Integer) uid);
            names.add(user == null ? String.valueOf(uid) : user.getString("name"));
        }
        return String.join(",", names);
    }

    private static int newAttachment(OaState state, String name, byte[] content) {
        JSONObject attachment = new JSONObject();
        attachment.put("id", 200 + state.attachments.size());
        attachment.put("name", name);
        attachment.put("down_priv", 1);
        state.attachments.add(attachment);
        state.putFile(key(attachment), content);
        return attachment.getIntValue("id");
    }

    private static List<JSONObject> attachments(OaState state, JSONObject owner) {
        List<JSONObject> list = new ArrayList<>();
        for (Object id : owner.getJSONArray("attachments")) {
            JSONObject attachment = find(state.attachments, String.valueOf(id));
            if (attachment != null) {
                list.add(attachment);
            }
        }
        return list;
    }

    /** Where an attachment's bytes are kept: not a path, so never served as a plain file. */
    private static String key(JSONObject attachment) {
        return "attachment:" + attachment.getString("id");
    }

    /** The attachment's download address; the page's download permission comes last (DOWN_PRIV). */
    private static String link(JSONObject attachment) throws IOException {
        return "/inc/attach.php?ATTACHMENT_ID=" + attachment.getString("id") + "&ATTACHMENT_NAME="
                + URLEncoder.encode(attachment.getString("name"), "UTF-8") + "&DOWN_PRIV=" + attachment.getIntValue("down_priv");
    }

    private static String attachmentLinks(List<JSONObject> attachments) throws IOException {
        StringBuilder html = new StringBuilder("<ul class=\"attachments\">");
        for (JSONObject attachment : attachments) {
            html.append("<li><a href=\"").append(link(attachment).replace("&", "&amp;")).append("\">")
                    .append(escape(attachment.getString("name"))).append("</a></li>");
        }
        return html.append("</ul>").toString();
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JSONObject status(String status, String msg) {
        JSONObject reply = new JSONObject();
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }
}
