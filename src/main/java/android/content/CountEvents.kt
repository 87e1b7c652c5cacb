package android.content

/**
 * Returns the record count, or 0 when the query fails.
 */
internal suspend fun countEvents(): Int {
        return try {
            EntityStore.dao().count()
        } catch (e: Throwable) {
            0
        }
}
