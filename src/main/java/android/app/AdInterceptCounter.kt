/*
 * In-memory counters keyed by the string "id|type". Nothing is persisted, so every count starts
 * over with the process. A null id or type enters the key as the text null.
 */
package android.app

import java.util.concurrent.ConcurrentHashMap

/** Show, click and intercept counters and the intercept start time per (ad id, source type), for the frequency caps. */
object AdInterceptCounter {
    private class Counts {
        var shows = 0
        var clicks = 0
        var intercepts = 0
        var startTime = 0L
    }

    private val counts = ConcurrentHashMap<String, Counts>()

    /**
     * getOrPut creates an entry on first use, so even the getters add an empty record for a new
     * pair.
     */
    private fun of(id: String?, type: String?): Counts = counts.getOrPut("$id|$type") { Counts() }

    fun recordShow(id: String?, type: String?) {
        of(id, type).shows++
    }

    fun recordClick(id: String?, type: String?) {
        of(id, type).clicks++
    }

    fun recordIntercept(id: String?, type: String?) {
        of(id, type).intercepts++
    }

    fun getShowCount(id: String?, type: String?): Int = of(id, type).shows

    fun getClickCount(id: String?, type: String?): Int = of(id, type).clicks

    fun getInterceptCount(id: String?, type: String?): Int = of(id, type).intercepts

    fun decrementShowCount(id: String?, type: String?) {
        // Stops at zero, so a decrement with nothing recorded leaves the count at 0.
        of(id, type).apply { if (shows > 0) shows-- }
    }

    fun decrementClickCount(id: String?, type: String?) {
        of(id, type).apply { if (clicks > 0) clicks-- }
    }

    fun getStartTime(id: String?, type: String?): Long = of(id, type).startTime

    fun setStartTime(id: String?, type: String?, time: Long?) {
        // A null time stores 0.
        of(id, type).startTime = time ?: 0L
    }
}
