package android.app

/**
 * Failed config requests (AdInfoLoader): 30 in a row, or 200 in one day, stop the requests until a request
 * succeeds (the run) or the day ends (the day's count).
 */
class FailureTracker(private val prefs: AdInfoStore) {

    /** Too many failures in a row. */
    fun isLocked(): Boolean = prefs.getRequestCount() >= MAX_CONTINUOUS_FAILURES

    /** Too many failures today. */
    fun isTooManyFailures(): Boolean = todayFailCount() >= MAX_DAILY_FAILURES

    /** A request succeeded: the run of failures ends. */
    fun refresh() {
        prefs.setRequestCount(null)
    }

    fun incrementContinuousFailCount() {
        prefs.setRequestCount(prefs.getRequestCount() + 1)
    }

    fun incrementFailCount() {
        prefs.setSourceRequestCountDefault(todayFailCount() + 1)
        prefs.setCountTime(System.currentTimeMillis())
    }

    private fun todayFailCount(): Int {
        return if (TimeUtil.isSameDay(System.currentTimeMillis(), prefs.getCountTime())) prefs.getSourceRequestCount() else 0
    }

    companion object {
        const val MAX_CONTINUOUS_FAILURES = 30
        const val MAX_DAILY_FAILURES = 200
    }
}
