/*
 * Wraps one config with the time it was set; replacing the config restarts that clock.
 */
package android.app

/** A loaded config in AdPoolManager: due again each time its policy window (primaryPolicy.intervalMillis) has passed. */
class CacheEntry(config: AdConfig3) {
    private var since = System.currentTimeMillis()

    var config: AdConfig3 = config
        set(value) {
            field = value
            since = System.currentTimeMillis()
        }

    /**
     * Checking restarts the window, so a second call right after a true result returns false. With
     * an interval of 60000, a check 30 s after loading is false and one at 61 s is true. A null
     * interval counts as 0, so every check is true.
     */
    fun isExpired(): Boolean {
        val now = System.currentTimeMillis()
        if (now - since < (config.config.primaryPolicy.intervalMillis ?: 0L)) return false
        since = now
        return true
    }
}
