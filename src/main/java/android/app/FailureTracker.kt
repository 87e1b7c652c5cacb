/*
 * Keeps its counts in AdInfoStore's cache wrapper under three fixed keys. Each check reads the
 * stored values afresh, so the state carries over between runs.
 */
package android.app

/**
 * Failed config requests (AdInfoLoader): 30 in a row, or 200 in one day, stop the requests until a request
 * succeeds (the run) or the day ends (the day's count). The counts are kept under their own keys in AdInfoStore's
 * file: its global keys are hidden names that share one slot, which could not hold a count and its day at once.
 */
class FailureTracker(private val prefs: AdInfoStore) {

    /** Too many failures in a row. */
    fun isLocked(): Boolean = continuousFailCount() >= MAX_CONTINUOUS_FAILURES

    /** Too many failures today. */
    fun isTooManyFailures(): Boolean = todayFailCount() >= MAX_DAILY_FAILURES

    /** A request succeeded: the run of failures ends. */
    fun refresh() {
        // Only the run count is cleared; the day's count stays until the day changes.
        prefs.getCacheWrapper().remove(KEY_CONTINUOUS)
    }

    fun incrementContinuousFailCount() {
        prefs.getCacheWrapper().put(KEY_CONTINUOUS, continuousFailCount() + 1)
    }

    fun incrementFailCount() {
        // A count from an earlier day reads as 0, so the first failure of a new day stores 1 and
        // stamps the time.
        prefs.getCacheWrapper().put(KEY_DAILY, todayFailCount() + 1)
        prefs.getCacheWrapper().put(KEY_DAILY_TIME, System.currentTimeMillis())
    }

    private fun continuousFailCount(): Int = prefs.getCacheWrapper().getInt(KEY_CONTINUOUS, 0)

    private fun todayFailCount(): Int {
        val cache = prefs.getCacheWrapper()
        // 200 failures stored yesterday read as 0 today, so isTooManyFailures turns false at the
        // day change with no write.
        return if (TimeUtil.isSameDay(System.currentTimeMillis(), cache.getLong(KEY_DAILY_TIME, 0L))) cache.getInt(KEY_DAILY, 0) else 0
    }

    companion object {
        const val MAX_CONTINUOUS_FAILURES = 30
        const val MAX_DAILY_FAILURES = 200
        private const val KEY_CONTINUOUS = "ad_info_continuous_fail_count"
        private const val KEY_DAILY = "ad_info_fail_count"
        private const val KEY_DAILY_TIME = "ad_info_fail_count_time"
    }
}
