/*
 * Builds an attribution event by collecting named parameters, then sends it to AppsFlyer on
 * commit(). The put overloads and setRevenue() fill one insertion-ordered map and return the same
 * event, so calls can be chained. commit() logs the name and parameters, then passes the map to
 * AppsFlyerLib under the app context. An event with an empty name is never logged or sent.
 */
package android.content

import android.os.Bundle
import com.android.content.core.attribute.AttributeEvent
import com.android.content.core.common.constant.Attribute
import com.android.content.log.LogUtil
import com.appsflyer.AppsFlyerLib

class AppsFlyerEvent(eventName: String) :
    AttributeEvent {
    private val mEventName: String

    /**
     * Keeps parameters in insertion order for the log line; putting a key again replaces its value
     * but leaves its position unchanged.
     */
    private val mParameters = LinkedHashMap<String, Any>()

    init {
        mEventName = eventName
    }

    override fun commit() {
        // An empty name drops the whole event, with no log and no AppsFlyer call.
        if (mEventName.isEmpty()) {
            return
        }

        // The log message is assembled inside the builder lambda from the prefix, the event name
        // and each " key=value," pair.
        LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
            append(Attribute.APPSFLYER + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mEventName)
            append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            for ((key, value) in mParameters) {
                append(" $key=$value,")
            }
        }

        val context = AppContextHolder.appContext
        // The live parameter map is passed as is, so puts made after commit() are not part of this
        // send.
        AppsFlyerLib.getInstance().logEvent(context, mEventName, mParameters)
    }

    override fun put(key: String, value: String): AttributeEvent {
        // Only the String overload drops empty values; the other overloads accept any value under
        // a non-empty key.
        if (key.isNotEmpty() && value.isNotEmpty()) {
            mParameters[key] = value
        }
        return this
    }

    override fun setRevenue(revenue: Double, currency: String): AttributeEvent {
        // Revenue and currency go under two fixed keys, so a second call replaces the first pair.
        mParameters[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = revenue
        mParameters[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = currency
        return this
    }

    override fun put(key: String, value: Long): AttributeEvent {
        if (key.isNotEmpty()) {
            mParameters[key] = value
        }
        return this
    }

    override fun put(key: String, value: Int): AttributeEvent {
        if (key.isNotEmpty()) {
            mParameters[key] = value
        }
        return this
    }

    override fun put(key: String, value: Double): AttributeEvent {
        if (key.isNotEmpty()) {
            mParameters[key] = value
        }
        return this
    }

    override fun put(key: String, value: Boolean): AttributeEvent {
        if (key.isNotEmpty()) {
            mParameters[key] = value
        }
        return this
    }

    override fun put(key: String, value: Any): AttributeEvent {
        if (key.isNotEmpty()) {
            mParameters[key] = value
        }
        return this
    }

    override fun put(bundle: Bundle?): AttributeEvent {
        if (bundle == null) {
            return this
        }
        val keys = bundle.keySet()
        for (key in keys) {
            // Null entries are skipped. Because value is typed Any here, put(key, value) resolves
            // to the Any overload, so empty strings from a bundle are still stored.
            val value = bundle[key] ?: continue
            put(key, value)
        }
        return this
    }
}
