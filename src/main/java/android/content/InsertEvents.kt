/*
 * Bulk-inserts analytics records, swallowing any error, then writes a log line.
 */
package android.content

import com.android.content.log.LogUtil

/**
 * Inserts a list of records; failures are ignored.
 */
internal suspend fun insertEvents(records: List<TrackEvent2>) {
    try {
        EntityStore.dao().insertAll(records)
    } catch (e: Throwable) {
        // ignore
    }
    LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
}
