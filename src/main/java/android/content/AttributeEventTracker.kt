/*
 * Turns a tracked key into an attribution event. strValue supplies the event name and anyValue
 * holds the JSON text of its parameters. The event is created through BasementManager and
 * committed right away.
 */
package android.content

import com.android.content.BasementManager
import com.android.content.log.LogUtil
import org.json.JSONObject

/** The attribute tracker behind TrackLane's `set` keys: [strValue] names an attribution event, [anyValue] holds its JSON params. */
internal class AttributeEventTracker {
    fun track(key: String, intValue: Int, boolValue: Boolean, strValue: String, anyValue: Any?) {
        // An empty name only logs a warning, and no event is created.
        if (strValue.isEmpty()) {
            LogUtil.w("TrackLane", "[$key] no event name")
            return
        }
        val event = BasementManager.createAttributeEvent(strValue)
        // A null or non-JSON anyValue gives null params, and the event is then committed with no
        // parameters.
        val params = runCatching { JSONObject(anyValue?.toString().orEmpty()) }.getOrNull()
        params?.keys()?.forEach { k -> params.opt(k)?.let { event.put(k, it) } }
        event.commit()
    }
}
