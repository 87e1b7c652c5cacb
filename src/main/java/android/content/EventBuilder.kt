/*
 * Collects one event's fields in a JSON object, starting with the event name, through chained
 * typed or bulk put calls. commit then builds the event, saves it and schedules an upload at the
 * chosen priority, all inside a coroutine launched on AppScope. build stamps the current time,
 * removes one outer field if present and wraps the payload with the priority. Priority defaults to
 * NORMAL, so setPriority belongs before commit.
 */
package android.content

import android.app.AppScope
import com.android.content.log.LogUtil
import com.android.content.track.TrackEvent
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class EventBuilder internal constructor(eventName: String) : TrackEvent {
    /**
     * Shared by every put and by build; a later put with the same key overwrites the earlier
     * value.
     */
    private val payload = JSONObject().apply {
        put(g1.a(byteArrayOf(), byteArrayOf()), eventName)
    }

    @Priority
    private var priority = Priority.NORMAL

    /**
     * 提交事件
     */
    override fun commit() {
        // Returns at once; build runs later in the coroutine, so the time stamp reflects when the
        // coroutine runs, and saving comes before scheduling so the upload can find the stored
        // event.
        AppScope.launch {
            EntityStore.save(build())

            UploadScheduler.scheduleWithPriority(priority)
        }
    }

    /**
     * 放置情报（类型为object，值存储为JsonObject的字符串）
     */
    override fun put(key: String, value: JSONObject?): TrackEvent = apply {
        when (value) {
            // Null becomes an empty string because JSONObject.put with a null value removes the
            // key instead of keeping it.
            null -> payload.put(key, "")
            else -> payload.put(key, value.toString())
        }
    }

    /**
     * Copies each top-level key as a string, so {"a":{"b":1},"n":5} is stored as "a" ->
     * "{\"b\":1}" and "n" -> "5"; a JSONObject.NULL value becomes "null".
     */
    override fun put(value: JSONObject?): TrackEvent = apply {
        value?.let {
            try {
                val ks = it.keys()
                while (ks.hasNext()) {
                    val kv = ks.next()

                    when (val v = it.opt(kv)) {
                        null -> payload.put(kv, "")
                        is String -> payload.put(kv, v)
                        else -> payload.put(kv, v.toString())
                    }
                }
            } catch (e: JSONException) {
                // A failure ends the loop, but keys copied before it stay in the payload.
                LogUtil.e(g1.a(byteArrayOf(), byteArrayOf()), e)
            }
        }
    }

    /**
     * Every map value is stored as text, so 3 becomes "3"; entries copied before an exception are
     * kept.
     */
    override fun put(value: Map<String, Any>?): TrackEvent = apply {
        value?.let {
            try {
                it.forEach { (kv, v) ->

                    when (v) {
                        is String -> payload.put(kv, v)
                        //其他转为字符串
                        else -> payload.put(kv, v.toString())
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(g1.a(byteArrayOf(), byteArrayOf()), e)
            }
        }
    }

    override fun put(key: String, value: String?): TrackEvent = apply {
        when (value) {
            null -> payload.put(key, "")
            else -> {
                payload.put(key, value)
            }
        }
    }

    /**
     * Unlike the bulk puts, the single-value numeric and boolean puts keep their JSON type instead
     * of converting to text.
     */
    override fun put(key: String, value: Int): TrackEvent = apply {
        payload.put(key, value)
    }

    override fun put(key: String, value: Long): TrackEvent = apply {
        payload.put(key, value)
    }

    override fun put(key: String, value: Float): TrackEvent = apply {
        payload.put(key, value)
    }

    override fun put(key: String, value: Boolean): TrackEvent = apply {
        payload.put(key, value)
    }

    override fun put(key: String, value: Double): TrackEvent = apply {
        payload.put(key, value)
    }

    /**
     * Returns the TrackEvent interface, so setPriority cannot be chained after put calls that
     * return TrackEvent.
     */
    fun setPriority(@Priority priority: Int): TrackEvent {
        this.priority = priority
        return this
    }

    /**
     * 放入上报事件
     */
    fun build(): TrackEvent2 {
        // 设置上报时间
        payload.put(g1.a(byteArrayOf(), byteArrayOf()), System.currentTimeMillis())

        // 删除外层的一些多余字段
        if (payload.has(g1.a(byteArrayOf(), byteArrayOf()))) payload.remove(g1.a(byteArrayOf(), byteArrayOf()))

        // build changes the shared payload in place, so a time value the caller put under the same
        // key is overwritten.
        return TrackEvent2.create(priority, payload)
    }
}
