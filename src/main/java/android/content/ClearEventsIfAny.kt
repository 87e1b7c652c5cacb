package android.content

/**
 * Clears the stored records when there are any; failures are ignored.
 */
internal suspend fun clearEventsIfAny() {
        val n = try { EntityStore.dao().countAll() } catch (e: Throwable) { null }
        if ((n ?: 0) > 0) {
            try { EntityStore.dao().clear() } catch (e: Throwable) {}
        }
}
