/*
 * Stores one analytics record and logs it, swallowing any insert error.
 */
package android.content

import com.android.content.log.LogUtil

/**
 * Inserts a single record; failures are ignored and the record is logged afterwards.
 */
internal suspend fun insertEvent(r: TrackEvent2) {
        // Any Throwable from the DAO is swallowed, so a failed insert loses the record silently.
        try {
            EntityStore.dao().insert(r)
        } catch (e: Throwable) {
            // ignore
        }
        // The log line is written even after a failed insert.
        LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()) + r)
}
