package android.content

import com.android.content.BasementManager
import com.android.content.log.LogUtil
import org.json.JSONObject

/** The attribute tracker behind TrackLane's `set` keys: [str] names an attribution event, [any] holds its JSON params. */
internal class AttributeEventTracker {
    fun track(key: String, int: Int, bool: Boolean, str: String, any: Any?) {
        if (str.isEmpty()) {
            LogUtil.w("TrackLane", "[$key] no event name")
            return
        }
        val event = BasementManager.createAttributeEvent(str)
        val params = runCatching { JSONObject(any?.toString().orEmpty()) }.getOrNull()
        params?.keys()?.forEach { k -> params.opt(k)?.let { event.put(k, it) } }
        event.commit()
    }
}
