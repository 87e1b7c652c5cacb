/*
 * Adapts a TrackService.TrackEvent to EventBuilder. Each put writes to the wrapped event and
 * returns this for chaining, and commit sends the event. The Bundle and Any? overloads dispatch on
 * runtime type to the typed event puts and fall back to toString for other types. params exposes
 * the same event as a Java field.
 */
package android.app

import android.os.Bundle
import com.android.content.service.TrackService
import org.json.JSONObject

class TrackEventBuilder(val event: TrackService.TrackEvent) : EventBuilder {
    @JvmField
    val params: TrackService.TrackEvent = event

    override fun commit() {
        event.commit()
    }

    override fun put(bundle: Bundle?): EventBuilder {
        if (bundle != null) {
            // A key whose value is null falls to the else branch and is stored as the text "null".
            for (key in bundle.keySet().orEmpty()) {
                // Types not listed, such as a Float 1.5f, are stored as their string form "1.5".
                when (val value = bundle.get(key)) {
                    is String -> event.put(key, value)
                    is Int -> event.put(key, value)
                    is Long -> event.put(key, value)
                    is Double -> event.put(key, value)
                    is Boolean -> event.put(key, value)
                    is JSONObject -> event.put(key, value)
                    else -> event.put(key, value.toString())
                }
            }
        }
        return this
    }

    override fun put(key: String, value: String?): EventBuilder {
        event.put(key, value)
        return this
    }

    override fun put(key: String, value: Int): EventBuilder {
        event.put(key, value)
        return this
    }

    override fun put(key: String, value: Any?): EventBuilder {
        when (value) {
            // Unlike the Bundle path, a null value writes nothing. A String or JSONObject goes
            // through toString, so a JSONObject is stored as its JSON text.
            null -> {}
            is Int -> event.put(key, value)
            is Long -> event.put(key, value)
            is Double -> event.put(key, value)
            is Boolean -> event.put(key, value)
            else -> event.put(key, value.toString())
        }
        return this
    }

    override fun put(key: String, value: Long): EventBuilder {
        event.put(key, value)
        return this
    }

    override fun putDouble(key: String, value: Double?): EventBuilder {
        // A null is recorded as 0.0, so a missing value looks the same as a real zero.
        event.put(key, value ?: 0.0)
        return this
    }

    override fun put(key: String, value: Boolean): EventBuilder {
        event.put(key, value)
        return this
    }

    override fun put(obj: JSONObject?): EventBuilder {
        event.put(obj)
        return this
    }
}
