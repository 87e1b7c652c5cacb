/*
 * Decides for each load whether retries are off by matching the load's zone against the two
 * policies of its config.
 */
package android.app

/**
 * Whether a MAX load runs without retries (RetryableAd's and MAX's own): when a cap rule diverted its zone to the
 * rule's private or default zone (SourceInterceptor), the diverted unit is not retried.
 */
object RequestUtil {
    @JvmStatic
    fun shouldDisableRetries(data: AdLoadConfig): Boolean {
        val zoneId = data.zoneId
        // An empty or missing zone, or a missing config, leaves retries on.
        if (zoneId.isNullOrEmpty()) return false
        val config = data.config ?: return false
        // A match on either policy's private or default zone is enough; a null policy is skipped.
        return listOf(config.primaryPolicy, config.secondaryPolicy)
            .any { it != null && (it.privateZoneId() == zoneId || it.defaultZoneId() == zoneId) }
    }
}
