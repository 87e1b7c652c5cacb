package android.content

/**
 * Sets the flag on every record and stores them, returning the outcome of the write.
 */
internal suspend fun setEventsFlag(rs: List<TrackEvent2>, f: Boolean): Result<Unit> {
        rs.forEach { it.enabled = f }
        return try {
            EntityStore.dao().updateAll(rs)
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
