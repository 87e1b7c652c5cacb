package android.app

import android.view.ViewGroup
import org.json.JSONObject

interface AdHandler {
    fun show(activity: Activity, slot: Map<String, String>?)
    fun hide(parent: ViewGroup, slot: Map<String, String>?)
    fun reset()
    fun release()
    fun onLoaded(slot: Map<String, String>?)
    fun onEvent(data: Map<String, String>?)
    fun applyFlag(binChanged: Boolean): Boolean
    fun canShow(slot: Map<String, String>?): Boolean
    fun tryShowInView(view: ViewGroup, slot: Map<String, String>?): Boolean

    fun show(activity: Activity, slot: JSONObject?) {
        show(activity, slot.map())
    }

    fun onLoaded(slot: JSONObject?) {
        onLoaded(slot.map())
    }

    fun onEvent(data: JSONObject?) {
        onEvent(data.map())
    }

    fun canShow(slot: JSONObject?): Boolean {
        return canShow(slot.map())
    }

    fun tryShowInView(view: ViewGroup, slot: JSONObject?): Boolean {
        return tryShowInView(view, slot.map())
    }

    fun hide(parent: ViewGroup, slot: JSONObject?) {
        hide(parent, slot.map())
    }

    private fun JSONObject?.map(): Map<String, String>? {
        if (this == null || this.length() == 0) {
            return null
        }
        val map: MutableMap<String, String> = LinkedHashMap()
        try {
            val it: Iterator<String> = this.keys()
            while (it.hasNext()) {
                val key = it.next()
                map[key] = this.get(key).toString()
            }
        } catch (e: Throwable) {
        }
        return map
    }

}
