package android.app

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdPoolManager : AdEventListener {

    private val entries = ConcurrentHashMap<String, CacheEntry>()
    private val listeners = ConcurrentLinkedQueue<AdEventListener.AdStateListener>()
    private var job: Job? = null

    override fun updateEntry(config: AdConfig2) {
        if (config.fetchPolicy.ttl <= 0) {
            removeEntry(config);
            return
        }
        val zoneId = config.zoneId
        if (!zoneId.isNullOrEmpty()) {
            val cache = entries[zoneId]
            if (cache == null) {
                entries[zoneId] = CacheEntry(config)
            } else {
                cache.config = config
            }
        }
        ensurePolling()
    }

    fun ensurePolling() {
        if (job != null) return
        job = AppScope.scope.launch {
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

    override fun removeEntry(config: AdConfig2) {
        val zoneId = config.zoneId ?: return
        entries.remove(zoneId)
        if (entries.isEmpty()) {
            job?.cancel()
            job = null
        }
    }

    override fun addListener(listener: AdEventListener.AdStateListener?) {
        listener ?: return
        listeners.add(listener)
    }

    override fun removeListener(listener: AdEventListener.AdStateListener?) {
        listener ?: return
        listeners.remove(listener)
    }
}
