/*
 * Part of the OA server stand-in (see OaServer): the mobile-office request. message.php, action apply_ntko, with
 * the session P and the device id DEVICE_ID, records the id as the user's "ntko_device" and answers JSON
 * {"state": "ok" | "error", "info": the message the app shows}.
 */
package oaserver;

import com.alibaba.fastjson.JSONObject;

class DeviceRoutes {
    static void register(OaServer server) {
        OaState state = server.state();
        server.action("/ispirit/im/message.php", "apply_ntko", exchange -> {
            JSONObject user = state.userForSession(exchange.param("P"));
            String deviceId = exchange.param("DEVICE_ID");
            JSONObject reply = new JSONObject();
            if (user == null) {
                reply.put("state", "error");
                reply.put("info", "登录已失效，请重新登录");
            } else if (deviceId == null || deviceId.isEmpty()) {
                reply.put("state", "error");
                reply.put("info", "无法读取本机设备号");
            } else {
                user.put("ntko_device", deviceId);
                reply.put("state", "ok");
                reply.put("info", "移动办公申请已提交");
            }
            exchange.json(reply);
        });
    }
}
