/*
 * Turns an incoming notification into a full-screen one when its payload asks for it. addFSI reads
 * the "data" string from the builder's extras and parses it as JSON. If fullType is set, it
 * attaches a full-screen intent that opens PushActivity with the same JSON. cancelNotification
 * clears the app's notifications through a NotificationManager that is fetched on first use and
 * then cached.
 */
package com.fenvidor.puzzle.swp.push

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.fenvidor.puzzle.swp.push.utils.LogKits
import com.fenvidor.puzzle.swp.push.utils.NotificationKits
import org.json.JSONObject

object PushNotification {

    /**
     * Filled on the first cancelNotification call and reused after that.
     */
    private var manager: NotificationManager? = null

    /**
     * One fixed request code together with FLAG_UPDATE_CURRENT means each new push replaces the
     * extras of the earlier pending intent instead of creating a second one.
     */
    private const val REQUEST_CODE: Int = 1000

    fun addFSI(notification: Notification.Builder) {
        val info = notification.extras?.getString("data")

        LogKits.push("push的info====>$info")

        if (info == null) return

        val jsonObject = JSONObject(info)
        val fullType: String = jsonObject.optString("fullType", "")

        LogKits.push("push的fullType====>$fullType")

        // Also rejects the literal text "null", which optString can return for a JSON null value.
        if (fullType.isEmpty() || fullType == "null") return

        // 给通知消息添加一个FullScreenIntent字段，这样就可以弹出全屏消息，而不用报现在模式（横幅）的通知了。
        LogKits.push("push的info,展示push弹窗====>$info")
        val application = NotificationKits.getApplication()
        val intent = Intent(NotificationKits.getApplication(), PushActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("pushInfo", info)
        }

        var pendingIntent = PendingIntent.getActivity(
            application,
            REQUEST_CODE,                       // 请求码
            intent,                             // 意图
            getPendingIntentFlags(), // 标志位
        )

        // 给通知消息添加一个FullScreenIntent字段，这样就可以弹出全屏消息，而不用报现在模式（横幅）的通知了。
        notification.setFullScreenIntent(pendingIntent, true)

    }

    fun cancelNotification() {
        // Lazy lookup, so nothing is fetched until a notification must be cleared.
        if (manager == null) manager = NotificationKits.getApplication().getSystemService(NotificationManager::class.java)
        manager?.cancelAll()
    }

    private fun getPendingIntentFlags(): Int {
        // PendingIntent的 Flag
        // 默认通常用现在的 FLAG_UPDATE_CURRENT，这里做了兼容处理。
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // API 31 and above require an explicit mutability flag, so IMMUTABLE is added there.
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

}
