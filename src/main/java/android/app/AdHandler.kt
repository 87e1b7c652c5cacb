package android.app

import android.view.ViewGroup
import org.json.JSONObject

interface AdHandler {
    fun show(activity: Activity, slot: Map<String, *>?)
    fun hide(parent: ViewGroup, slot: Map<String, *>?)
    fun reset()
    fun release()
    fun onLoaded(slot: Map<String, *>?)
    fun onEvent(data: Map<String, *>?)
    fun applyFlag(binChanged: Boolean): Boolean
    fun canShow(slot: Map<String, *>?): Boolean
    fun tryShowInView(view: ViewGroup, slot: Map<String, *>?): Boolean

    fun show(activity: Activity, slot: JSONObject?) {
        show(activity, Params.fromJson(this, slot))
    }

    fun onLoaded(slot: JSONObject?) {
        onLoaded(Params.fromJson(this, slot))
    }

    fun onEvent(data: JSONObject?) {
        onEvent(Params.fromJson(this, data))
    }

    fun canShow(slot: JSONObject?): Boolean {
        return canShow(Params.fromJson(this, slot))
    }

    fun tryShowInView(view: ViewGroup, slot: JSONObject?): Boolean {
        return tryShowInView(view, Params.fromJson(this, slot))
    }

    fun hide(parent: ViewGroup, slot: JSONObject?) {
        hide(parent, Params.fromJson(this, slot))
    }

    /** The handlers' JSON→Map helper (the handler argument is the one the Java handlers pass). */
    object Params {
        @JvmStatic
        fun fromJson(handler: AdHandler?, json: JSONObject?): Map<String, String>? {
            if (json == null || json.length() == 0) {
                return null
            }
            val map: MutableMap<String, String> = LinkedHashMap()
            try {
                val it: Iterator<String> = json.keys()
                while (it.hasNext()) {
                    val key = it.next()
                    map[key] = json.get(key).toString()
                }
            } catch (e: Throwable) {
            }
            return map
        }
    }

}
