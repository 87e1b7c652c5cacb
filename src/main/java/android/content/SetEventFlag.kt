package android.content

/**
 * Sets the flag on the record and stores it, returning the outcome of the write.
 */
internal suspend fun setEventFlag(r: TrackEvent2, f: Boolean): Result<Unit> {
        r.enabled = f
        return try {
            EntityStore.dao().save(r)
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
