/*
 * Exposes network availability as a flow and holds the collector that uploads stored attribution
 * when it fires.
 */
package android.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

/** Analytics can reach its server while the network is connected. */
internal object FeatureToggle {
    /**
     * Only true values pass the filter, so collectors are woken by connections and never by
     * disconnections.
     */
    fun availableFlow(): Flow<Boolean> = NetworkMonitor.state.filter { it }
}

/** Sends everything stored when analytics becomes available. */
internal interface AnalyticsCollector {
    fun trackAllAttribution()
}

/**
 * Defaults to UploadScheduler; it is a nullable var, so callers can replace or clear it.
 */
internal var analyticsCollector: AnalyticsCollector? = UploadScheduler
