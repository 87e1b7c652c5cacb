/*
 * Records launch details in an encrypted key-value cache: a first timestamp written only once, a
 * version string that each setVersion call overwrites, and a launch counter. After its first read
 * the counter is kept in memory, so later calls use that copy instead of reading the cache again.
 * countLaunch writes each new count back to the cache.
 */
package android.content

import com.android.content.core.common.CacheEncryptWrapper

/**
 * Keeps the first recorded timestamp, the app version and the launch count
 * in an encrypted cache.
 */
class AppLaunchStore : LaunchRecord {
    private companion object {
        @Deprecated("")
        private val KEY_TIME = g1.a(byteArrayOf(), byteArrayOf())
        @Deprecated("")
        private val KEY_VERSION = g1.a(byteArrayOf(), byteArrayOf())
        @Deprecated("")
        private val KEY_LAUNCH_COUNT = g1.a(byteArrayOf(), byteArrayOf())
        @Deprecated("")
        private val KEY_RESERVED = g1.a(byteArrayOf(), byteArrayOf())
    }

    // Int.MIN_VALUE means the count has not been loaded yet
    private var cachedCount: Int = Int.MIN_VALUE
    /**
     * The encrypted cache is created on the first call that touches storage.
     */
    private val cache by lazy { CacheEncryptWrapper(g1.a(byteArrayOf(), byteArrayOf())) }
    private fun store() = cache

    override fun setTime(time: Long) {
        // Only the first recorded time is kept; later calls leave it unchanged.
        if (hasTime()) return
        store().put(KEY_TIME, time)
    }

    override fun hasTime(): Boolean = store().contains(KEY_TIME)

    override fun getTime(): Long =
        store().getLong(KEY_TIME, 0L)

    override fun getVersion(): String = store().getString(KEY_VERSION, "")

    override fun countLaunch(): Int {
        // On first use, load the stored count (0 if absent) so counting continues from earlier
        // runs, e.g. stored 4 returns 5.
        if (cachedCount == Int.MIN_VALUE) {
            cachedCount = store().getInt(KEY_LAUNCH_COUNT, 0)
        }
        cachedCount++
        store().put(KEY_LAUNCH_COUNT, cachedCount)
        return cachedCount
    }

    /**
     * Uses the in-memory count when loaded, otherwise reads the cache, and reports 1 when no count
     * is stored.
     */
    override fun launchCount(): Int = if (cachedCount != Int.MIN_VALUE) cachedCount else {
            if (store().contains(KEY_LAUNCH_COUNT)) {
                cachedCount = store().getInt(KEY_LAUNCH_COUNT, 0)
                cachedCount
            } else 0x1
    }

    override fun setVersion(version: String) {
        store().put(KEY_VERSION, version)
    }
}
