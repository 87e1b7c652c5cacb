/*
 * Sets the flag on every object in memory first, then writes them all in updateAll's single
 * transaction; on failure no row changes, but the objects stay flagged.
 */
package android.content

/**
 * Sets the flag on every record and stores them, returning the outcome of the write.
 */
internal suspend fun setEventsFlag(records: List<TrackEvent2>, flag: Boolean): Result<Unit> {
        records.forEach { it.enabled = flag }
        return try {
            EntityStore.dao().updateAll(records)
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
