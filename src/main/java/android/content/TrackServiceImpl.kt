/*
 * Builds analytics events for outside callers. Each numbered create method gets a session or plain
 * event from AnalyticsManager, puts the number from its name under a key from g1.a, and wraps the
 * result in GuardedEvent. GuardedEvent forwards writes to the inner event, except single-key
 * writes whose key is on its reserved list: those are logged and dropped. Map and JSON bulk writes
 * and commit are forwarded without that check. Attribute events follow a separate path and are
 * never wrapped.
 */
package android.content

import com.android.content.core.attribute.AttributeEvent
import com.android.content.log.LogUtil
import com.android.content.service.TrackService
import org.json.JSONException
import org.json.JSONObject

/**
 * 打点服务实现类
 */
class TrackServiceImpl : TrackService {

    /**
     * 112 and 113 are set on session events from newSessionEvent; the 2xx and 5xx numbers below
     * are set on events from newEvent.
     */
    override fun create112Event(name: String): TrackService.TrackEvent {
        // The number is put on the inner event before wrapping, so this write never passes through
        // GuardedEvent's reserved-key check.
        val e = AnalyticsManager.newSessionEvent(name).put(g1.a(byteArrayOf(), byteArrayOf()), 112)
        return GuardedEvent(e)
    }

    override fun create113Event(name: String): TrackService.TrackEvent {
        val e = AnalyticsManager.newSessionEvent(name).put(g1.a(byteArrayOf(), byteArrayOf()), 113)
        return GuardedEvent(e)
    }

    /**
     * Follows the same pattern as the methods above; only the number and the AnalyticsManager
     * factory differ between these methods.
     */
    override fun create216Event(name: String): TrackService.TrackEvent {
        val e = AnalyticsManager.newEvent(name).put(g1.a(byteArrayOf(), byteArrayOf()), 216)
        return GuardedEvent(e)
    }

    override fun create217Event(name: String): TrackService.TrackEvent {
        val e = AnalyticsManager.newEvent(name).put(g1.a(byteArrayOf(), byteArrayOf()), 217)
        return GuardedEvent(e)
    }

    override fun create218Event(name: String): TrackService.TrackEvent {
        val e = AnalyticsManager.newEvent(name).put(g1.a(byteArrayOf(), byteArrayOf()), 218)
        return GuardedEvent(e)
    }

    override fun create219Event(name: String): TrackService.TrackEvent {
        val e = AnalyticsManager.newEvent(name).put(g1.a(byteArrayOf(), byteArrayOf()), 219)
        return GuardedEvent(e)
    }

    override fun create511Event(name: String): TrackService.TrackEvent {
        val e = AnalyticsManager.newEvent(name).put(g1.a(byteArrayOf(), byteArrayOf()), 511)
        return GuardedEvent(e)
    }

    override fun create512Event(name: String): TrackService.TrackEvent {
        val e = AnalyticsManager.newEvent(name).put(g1.a(byteArrayOf(), byteArrayOf()), 512)
        return GuardedEvent(e)
    }

    override fun create513Event(name: String): TrackService.TrackEvent {
        val e = AnalyticsManager.newEvent(name).put(g1.a(byteArrayOf(), byteArrayOf()), 513)
        return GuardedEvent(e)
    }

    /**
     * Returned as it is, so attribute events skip the GuardedEvent filter.
     */
    override fun createAttributeEvent(name: String): AttributeEvent {
        return AppsFlyerEvent(name)
    }

    /**
     * Wraps one TrackEvent. Every put returns this wrapper instead of the inner event, so the
     * filter also applies to the next call in a chain like put(a).put(b).
     */
    class GuardedEvent(private val event: com.android.content.track.TrackEvent) : TrackService.TrackEvent {

        /**
         * Belongs to one wrapper instance: a new GuardedEvent starts with filtering on, and
         * nothing ever sets this back to false.
         */
        private var filterOff = false

        // 返回 true 表示该键由系统附加，不允许外部写入
        private fun isReserved(key: String): Boolean {
            // Runs before the list check, so the call that turns filtering off also returns false
            // and its own key is written.
            if (key == g1.a(byteArrayOf(), byteArrayOf())) {
                filterOff = true
            }
            if (filterOff) {
                // 一旦出现该键，后续不再过滤
                return false
            }
            // Compares exact strings only, so a key that differs in case or spacing counts as
            // unreserved. Three entries come from EventKeys and the rest from g1.a.
            if (key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == EventKeys.mediaSource ||
                key == EventKeys.campaign ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == EventKeys.attributionId ||
                key == g1.a(byteArrayOf(), byteArrayOf()) ||
                key == g1.a(byteArrayOf(), byteArrayOf())
            ) {
                return true
            }
            return false
        }

        /**
         * A reserved key leaves the inner event untouched and only logs a warning. The caller gets
         * this wrapper back in both cases, so a dropped write cannot be detected from the return
         * value.
         */
        override fun put(key: String, value: Int): com.android.content.track.TrackEvent {
            return if (isReserved(key)) {
                // Builds the message with two nested A1.a calls on a new StringBuilder, both given
                // the key, then appends one more g1.a string.
                LogUtil.w(
                    g1.a(byteArrayOf(), byteArrayOf()),
                    A1.a(byteArrayOf(), byteArrayOf(), A1.a(byteArrayOf(), byteArrayOf(), StringBuilder(), key), key)
                        .append(g1.a(byteArrayOf(), byteArrayOf())).toString()
                )
                this
            } else {
                // Ignores the inner event's return value and returns this wrapper, so the next
                // chained put is filtered as well.
                event.put(key, value)
                this
            }
        }

        /**
         * Filters and forwards exactly as the Int overload does; only the value type differs.
         */
        override fun put(key: String, value: Long): com.android.content.track.TrackEvent {
            return if (isReserved(key)) {
                LogUtil.w(
                    g1.a(byteArrayOf(), byteArrayOf()),
                    A1.a(byteArrayOf(), byteArrayOf(), A1.a(byteArrayOf(), byteArrayOf(), StringBuilder(), key), key)
                        .append(g1.a(byteArrayOf(), byteArrayOf())).toString()
                )
                this
            } else {
                event.put(key, value)
                this
            }

        }

        /**
         * Follows the Int overload's check-log-or-forward steps for a Double value.
         */
        override fun put(key: String, value: Double): com.android.content.track.TrackEvent {
            return if (isReserved(key)) {
                LogUtil.w(
                    g1.a(byteArrayOf(), byteArrayOf()),
                    A1.a(byteArrayOf(), byteArrayOf(), A1.a(byteArrayOf(), byteArrayOf(), StringBuilder(), key), key)
                        .append(g1.a(byteArrayOf(), byteArrayOf())).toString()
                )
                this
            } else {
                event.put(key, value)
                this
            }

        }

        /**
         * Follows the Int overload's check-log-or-forward steps for a Boolean value.
         */
        override fun put(key: String, value: Boolean): com.android.content.track.TrackEvent {
            return if (isReserved(key)) {
                LogUtil.w(
                    g1.a(byteArrayOf(), byteArrayOf()),
                    A1.a(byteArrayOf(), byteArrayOf(), A1.a(byteArrayOf(), byteArrayOf(), StringBuilder(), key), key)
                        .append(g1.a(byteArrayOf(), byteArrayOf())).toString()
                )
                this
            } else {
                event.put(key, value)
                this
            }

        }

        /**
         * Declares JSONException only for Java callers; this method catches nothing, so any thrown
         * exception reaches the caller.
         */
        @Throws(JSONException::class)
        override fun put(key: String, value: Float): com.android.content.track.TrackEvent {
            return if (isReserved(key)) {
                LogUtil.w(
                    g1.a(byteArrayOf(), byteArrayOf()),
                    A1.a(byteArrayOf(), byteArrayOf(), A1.a(byteArrayOf(), byteArrayOf(), StringBuilder(), key), key)
                        .append(g1.a(byteArrayOf(), byteArrayOf())).toString()
                )
                this
            } else {
                event.put(key, value)
                this
            }

        }

        /**
         * A null value passes the key check like any other and is forwarded to the inner event
         * unchanged.
         */
        override fun put(key: String, value: String?): com.android.content.track.TrackEvent {
            return if (isReserved(key)) {
                LogUtil.w(
                    g1.a(byteArrayOf(), byteArrayOf()),
                    A1.a(byteArrayOf(), byteArrayOf(), A1.a(byteArrayOf(), byteArrayOf(), StringBuilder(), key), key)
                        .append(g1.a(byteArrayOf(), byteArrayOf())).toString()
                )
                this
            } else {
                event.put(key, value)
                this
            }

        }

        /**
         * A null JSONObject is forwarded in the same way; only the key is checked, never the
         * contents of the object.
         */
        override fun put(key: String, value: JSONObject?): com.android.content.track.TrackEvent {
            return if (isReserved(key)) {
                LogUtil.w(
                    g1.a(byteArrayOf(), byteArrayOf()),
                    A1.a(byteArrayOf(), byteArrayOf(), A1.a(byteArrayOf(), byteArrayOf(), StringBuilder(), key), key)
                        .append(g1.a(byteArrayOf(), byteArrayOf())).toString()
                )
                this
            } else {
                event.put(key, value)
                this
            }

        }

        /**
         * Bulk write: the map's keys do not go through isReserved and do not change filterOff.
         */
        override fun put(map: Map<String, Any>?): com.android.content.track.TrackEvent {
            event.put(map)
            return this
        }

        /**
         * The JSON object's keys are also forwarded without the reserved-key check and leave
         * filterOff unchanged.
         */
        override fun put(json: JSONObject?): com.android.content.track.TrackEvent {
            event.put(json)
            return this
        }

        /**
         * Forwarded with no check and no change to filterOff.
         */
        override fun commit() {
            event.commit()
        }

    }

}
