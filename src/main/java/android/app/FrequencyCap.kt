/*
 * Decides whether an ad of a given type should be blocked for an ad unit. It compares counters and
 * a window start time held in AdInterceptCounter with limits from an AdFetchPolicy. IntervalCap
 * first asks whether a blocking window is still running. If none is, it checks recent shows and
 * then the click rate, and a high click rate opens a new window by storing the current time.
 * MaxCountCap blocks once the show count meets maxShowCount. Whenever a check blocks, it records
 * an intercept and saves an event key.
 */
package android.app

import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil

/**
 * Base class for ad show frequency capping. Checks whether an ad should be blocked
 * based on per-type show/click counter limits.
 */
abstract class FrequencyCap(val type: String) {

    abstract fun isCapped(adUnitId: String, policy: AdFetchPolicy): Boolean

    /**
     * Time-window based capping with intercept windows, recent show counts, and click rate limits.
     */
    class IntervalCap(type: String) : FrequencyCap(type) {
        /**
         * With no interval, recent count or click rate set, this cap is off and returns false
         * after logging. Otherwise a running window blocks at once. Failing that, it blocks only
         * when both the recent-show and the click-rate checks hold. Because of the &&,
         * checkClickRate and its window-opening side effect run only after the show limit is
         * reached.
         */
        override fun isCapped(adUnitId: String, policy: AdFetchPolicy): Boolean {
            val durationMs = policy.intervalMillis
            if (durationMs == null && policy.recentShowCount == null && policy.clickRatePercent == null) {
                LogUtil.v(StringCipher.decode(byteArrayOf(), byteArrayOf()), "[max(fb/admob)]($adUnitId) ${type}_recent_c=")
                LogUtil.v(StringCipher.decode(byteArrayOf(), byteArrayOf()), "[max(fb/admob)]($adUnitId) ${type}_click_r=")
                LogUtil.v(StringCipher.decode(byteArrayOf(), byteArrayOf()), "[max(fb/admob)]($adUnitId) ${type}")
                return false
            }
            return checkInterceptWindow(adUnitId, policy) ||
                    (checkRecentShows(adUnitId, policy) && checkClickRate(adUnitId, policy))
        }

        fun checkRecentShows(adUnitId: String, policy: AdFetchPolicy): Boolean {
            // An unset limit defaults to 10 shows, so the click-rate check is reached only from
            // the tenth counted show.
            val showCount = policy.recentShowCount ?: 10
            val c = AdInterceptCounter
            val currentShows = c.getShowCount(adUnitId, type)
            LogUtil.v(StringCipher.decode(byteArrayOf(), byteArrayOf()), "[max(fb/admob)]($adUnitId) ${type}_recent_c=$showCount, show_c=$currentShows")
            return currentShows >= showCount
        }

        fun checkClickRate(adUnitId: String, policy: AdFetchPolicy): Boolean {
            // The default is 30 percent. Limits over 100 are reduced modulo 100, so 130 becomes
            // 30.
            var rateLimit = policy.clickRatePercent ?: 30
            if (rateLimit > 100) {
                rateLimit %= 100
            }
            val c = AdInterceptCounter
            val totalShows = c.getShowCount(adUnitId, type)
            val totalClicks = c.getClickCount(adUnitId, type)
            // Integer percent. For example, 3 clicks over 8 shows gives 300/8 = 37, which meets
            // the default 30 and blocks. A zero count gives 0 and avoids dividing by zero.
            val rate = if (totalClicks == 0 || totalShows == 0) 0 else (totalClicks * 100) / totalShows
            LogUtil.v(StringCipher.decode(byteArrayOf(), byteArrayOf()), "[max(fb/admob)]($adUnitId) ${type}_click_r=$rateLimit%, click_r($totalClicks/$totalShows)=$rate%")
            val blocked = rate >= rateLimit
            if (blocked) {
                // Storing now as the window start makes checkInterceptWindow block later calls
                // until intervalMillis has passed.
                val now = System.currentTimeMillis()
                c.setStartTime(adUnitId, type, now)
                c.recordIntercept(adUnitId, type)
                EventKeys.saveWithDefault(adUnitId, type)
            }
            return blocked
        }

        fun checkInterceptWindow(adUnitId: String, policy: AdFetchPolicy): Boolean {
            // An unset interval defaults to 300000 ms.
            val windowMs = policy.intervalMillis ?: 300_000L // default 5 minutes
            val now = System.currentTimeMillis()
            val c = AdInterceptCounter
            val windowStart = c.getStartTime(adUnitId, type)
            // With start 1000000 and the default window, the end is 1300000, so a call at 1200000
            // blocks and one at 1300000 does not.
            val windowEnd = windowStart + windowMs
            LogUtil.v(
                StringCipher.decode(byteArrayOf(), byteArrayOf()),
                "[max(fb/admob)]($adUnitId) ${type}${windowMs / 1000}s" +
                        ", endInterceptTime=${windowEnd.millisToString()}" +
                        ", startInterceptTime=${windowStart.millisToString()}" +
                        ", currentTime=${now.millisToString()}"
            )
            val blocked = now < windowEnd
            if (blocked) {
                c.recordIntercept(adUnitId, type)
                EventKeys.save(adUnitId, type)
            } else if (windowStart != 0L) {
                c.decrementShowCount(adUnitId, type)
                c.decrementClickCount(adUnitId, type)
                c.setStartTime(adUnitId, type, null)
                if (ConfigSettings.LOG_ENABLE) {
                    LogUtil.v(
                        StringCipher.decode(byteArrayOf(), byteArrayOf()),
                        "[max(fb/admob)]($adUnitId) end intercept" +
                                ", show_c-1=${c.getShowCount(adUnitId, type)}" +
                                ",click_c-1=${c.getClickCount(adUnitId, type)}"
                    )
                }
            }
            return blocked
        }
    }

    /**
     * Blocks the ad once its show count reaches the policy's maximum.
     */
    class MaxCountCap(type: String) : FrequencyCap(type) {
        override fun isCapped(adUnitId: String, policy: AdFetchPolicy): Boolean {
            val maxCount = policy.maxShowCount
            val showCount = AdInterceptCounter.getShowCount(adUnitId, type)
            LogUtil.v(StringCipher.decode(byteArrayOf(), byteArrayOf()), "[max(fb/admob)]($adUnitId) ${type}_max_c=$maxCount, show_c=$showCount")
            // A null maxShowCount disables this cap. With a max of 5, a fifth counted show blocks.
            val blocked = maxCount != null && showCount >= maxCount
            if (blocked) {
                AdInterceptCounter.recordIntercept(adUnitId, type)
                EventKeys.saveWithFallback(adUnitId, type)
            }
            return blocked
        }
    }
}
