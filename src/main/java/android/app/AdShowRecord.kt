/*
 * Keeps one in-memory record per ad position id, holding the last show time and a count that
 * belongs to a single calendar day.
 */
package android.app

import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

/** Last show time and today's show count per ad position, read by the request caps (812 interval, 813 daily max). */
object AdShowRecord {
    private class Record(var lastShowTime: Long, var day: Int, var count: Int)

    private val records = ConcurrentHashMap<String, Record>()

    /**
     * Year times 1000 plus day of year. A day of year is at most 366, so two different days never
     * get the same number.
     */
    private fun today(time: Long): Int = Calendar.getInstance().run {
        timeInMillis = time
        get(Calendar.YEAR) * 1000 + get(Calendar.DAY_OF_YEAR)
    }

    @JvmStatic
    fun recordShow(id: String) {
        val now = System.currentTimeMillis()
        val record = records.getOrPut(id) { Record(0L, today(now), 0) }
        // The first show on a new day resets the count to zero before adding this show.
        if (record.day != today(now)) {
            record.day = today(now)
            record.count = 0
        }
        record.count++
        record.lastShowTime = now
    }

    /** The time the ad on show went away (AdController), from which the interval cap counts. */
    @JvmStatic
    fun saveTime(id: String, time: Long) {
        // Only updates a position that has been shown before; an unknown id is ignored.
        records[id]?.lastShowTime = time
    }

    @JvmStatic
    fun getLastShowTime(id: String): Long = records[id]?.lastShowTime ?: 0L

    @JvmStatic
    fun getShowCount(id: String): Int {
        val record = records[id] ?: return 0
        // A count left from an earlier day reads as 0, even before the next show resets it.
        return if (record.day == today(System.currentTimeMillis())) record.count else 0
    }
}
