/*
 * Changes the caller's record before the write, so the object keeps the new flag even when save
 * throws and a failure Result comes back.
 */
package android.content

/**
 * Sets the flag on the record and stores it, returning the outcome of the write.
 */
internal suspend fun setEventFlag(record: TrackEvent2, flag: Boolean): Result<Unit> {
        record.enabled = flag
        return try {
            EntityStore.dao().save(record)
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
