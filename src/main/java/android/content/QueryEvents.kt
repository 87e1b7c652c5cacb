/*
 * Delegates to EntityStore's DAO, so callers get the same empty list whether nothing matches or
 * the read throws.
 */
package android.content

/**
 * Queries records; returns an empty list when the query fails.
 */
internal suspend fun queryEvents(limit: Int, flag: Boolean): List<TrackEvent2> {
        return try {
            EntityStore.dao().queryItems(limit, flag)
        } catch (e: Throwable) {
            emptyList()
        }
}
