/*
 * Writes one record by id through the DAO and swallows any error; the verbose log line runs
 * whether or not the write succeeded.
 */
package android.content

import com.android.content.log.LogUtil

/**
 * Updates a single record; failures are ignored.
 */
internal suspend fun updateEvent(record: TrackEvent2) {
        try {
            EntityStore.dao().update(record)
        } catch (e: Throwable) {
            // ignore
        }
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
}
