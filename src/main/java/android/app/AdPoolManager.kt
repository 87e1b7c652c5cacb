/*
 * Keeps one entry per format id for configs whose primary policy has a positive interval. While
 * any entries exist, it checks them once a second and notifies every state listener with the
 * config of each entry whose isExpired returns true. addCallback inserts or updates an entry and
 * starts polling. removeCallback drops the entry and stops the poller when the map becomes empty.
 * Concurrent collections let callers add and remove while the poller iterates.
 */
package android.app

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdPoolManager : AdConfigPool {

    private val entries = ConcurrentHashMap<String, CacheEntry>()
    private val listeners = ConcurrentLinkedQueue<AdConfigPool.AdStateListener>()
    private var job: Job? = null

    override fun addCallback(config: AdConfig3) {
        // A null or non-positive interval means the config is not pooled, and any existing entry
        // for its id is removed.
        if ((config.config.primaryPolicy.intervalMillis ?: 0L) <= 0) {
            removeCallback(config);
            return
        }
        val zoneId = config.formatId
        if (!zoneId.isNullOrEmpty()) {
            val cache = entries[zoneId]
            if (cache == null) {
                entries[zoneId] = CacheEntry(config)
            } else {
                // Keeps the existing entry object and swaps in the newer config.
                cache.config = config
            }
        }
        ensurePolling()
    }

    fun ensurePolling() {
        // Launches a poller only when none is running.
        if (job != null) return
        job = AppScope.scope.launch {
            // The first check happens one second after the poller starts.
            delay(1_000L)
            while (true) {
                entries.forEach { (_, entry) ->
                    if (entry.isExpired()) {
                        listeners.forEach {
                            it.onEntryReady(entry.config)
                        }
                    }
                }
                delay(1_000L)
            }
        }
    }

    override fun removeCallback(config: AdConfig3) {
        val zoneId = config.formatId ?: return
        entries.remove(zoneId)
        // The poller stops only when no entries remain; the next addCallback restarts it through
        // ensurePolling.
        if (entries.isEmpty()) {
            job?.cancel()
            job = null
        }
    }

    override fun addStateListener(listener: AdConfigPool.AdStateListener?) {
        listener ?: return
        // Null listeners are ignored. The queue allows duplicates, so a listener added twice is
        // notified twice.
        listeners.add(listener)
    }

    override fun removeStateListener(listener: AdConfigPool.AdStateListener?) {
        listener ?: return
        listeners.remove(listener)
    }
}
