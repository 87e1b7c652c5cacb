package android.content

/**
 * Queries records; returns an empty list when the query fails.
 */
internal suspend fun queryEvents(l: Int, a: Boolean): List<TrackEvent2> {
        return try {
            EntityStore.dao().queryItems(l, a)
        } catch (e: Throwable) {
            emptyList()
        }
}
