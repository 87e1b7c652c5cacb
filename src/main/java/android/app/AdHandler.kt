/*
 * Defines the contract for one ad slot handler: loading, showing in an activity or inside a view,
 * reporting page clicks and shows, checking readiness and releasing. Slot and data arguments are
 * string maps. Each JSONObject overload is a default method that flattens its argument through
 * Params.fromJson and forwards it to the map-based member of the same name, so implementers only
 * have to write the map versions.
 */
package android.app

import android.view.ViewGroup
import org.json.JSONObject

interface AdHandler {
    fun show(activity: Activity, slot: Map<String, *>?)
    fun loadToShow(parent: ViewGroup, slot: Map<String, *>?)
    fun load()
    fun release()
    fun pageClick(slot: Map<String, *>?)
    fun pageShow(data: Map<String, *>?)
    fun isReady(report: Boolean): Boolean
    fun tryShow(slot: Map<String, *>?): Boolean
    fun tryShowInView(view: ViewGroup, slot: Map<String, *>?): Boolean

    fun show(activity: Activity, slot: JSONObject?) {
        show(activity, Params.fromJson(this, slot))
    }

    fun pageClick(slot: JSONObject?) {
        pageClick(Params.fromJson(this, slot))
    }

    fun pageShow(data: JSONObject?) {
        pageShow(Params.fromJson(this, data))
    }

    fun tryShow(slot: JSONObject?): Boolean {
        return tryShow(Params.fromJson(this, slot))
    }

    fun tryShowInView(view: ViewGroup, slot: JSONObject?): Boolean {
        return tryShowInView(view, Params.fromJson(this, slot))
    }

    fun loadToShow(parent: ViewGroup, slot: JSONObject?) {
        loadToShow(parent, Params.fromJson(this, slot))
    }

    /** The handlers' JSON→Map helper (the handler argument is the one the Java handlers pass). */
    object Params {
        @JvmStatic
        fun fromJson(handler: AdHandler?, json: JSONObject?): Map<String, String>? {
            // A null or key-less JSON object gives null rather than an empty map, so map-based
            // implementations must accept null for both cases.
            if (json == null || json.length() == 0) {
                return null
            }
            // LinkedHashMap keeps the entries in the order the JSON keys are iterated.
            val map: MutableMap<String, String> = LinkedHashMap()
            try {
                val it: Iterator<String> = json.keys()
                while (it.hasNext()) {
                    val key = it.next()
                    // Every value is stringified, so numbers lose their type and nested objects or
                    // arrays become their JSON text; e.g. {"id":5} yields "id" -> "5".
                    map[key] = json.get(key).toString()
                }
            } catch (e: Throwable) {
            }
            return map
        }
    }

}
