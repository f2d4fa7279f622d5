/*
 * Posts a JPush local notification titled with the app name, through the application instance.
 * broadcastTime is the current time, so it is scheduled for immediate display. The builderId
 * doubles as the notification id. smsType, remindUrl and workId are packed into a JSON string in
 * extras, under the keys sms_type, remind_url and work_id, for whatever later handles the
 * notification.
 */
package com.td.cdispirit2017.notification

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.data.JPushLocalNotification
import com.td.cdispirit2017.R
import com.td.cdispirit2017.base.BaseApplication
import org.json.JSONObject
import java.util.HashMap

// 本地消息处理
object NotificationHelper {

    fun showNotification(builderId: Long, smsType: String, content: String, remindUrl: String, workId: String) {
        val notification = JPushLocalNotification()
        notification.builderId = builderId
        notification.content = content
        notification.title = BaseApplication.getInstance().getString(R.string.app_name)
        // The same value serves as both the builder id and the notification id, so callers pass a
        // single number for both.
        notification.notificationId = builderId
        notification.broadcastTime = System.currentTimeMillis()
        val map = HashMap<String, String>()
        map["sms_type"] = smsType
        map["remind_url"] = remindUrl
        map["work_id"] = workId
        // The cast selects JSONObject's Map constructor; extras takes the serialized string, not
        // the object.
        notification.extras = JSONObject(map as Map<*, *>?).toString()
        JPushInterface.addLocalNotification(BaseApplication.getInstance(), notification)
    }
}
