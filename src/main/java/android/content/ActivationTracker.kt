/*
 * Tracks how long ago the app first launched, whether this install was upgraded, and how many
 * launches there have been. The values are persisted through a LaunchRecord and kept in one lazily
 * created instance. start() must run once per process before the getters mean anything. It resets
 * the elapsed-time origin, writes this launch's time and version to the record, and counts the
 * launch. The same elapsed clock also serves as this object's ServerTimeSource.time().
 */
package android.content

import android.app.Application
import android.os.SystemClock
import com.android.content.utils.blankj_util.AppUtils
import java.util.concurrent.TimeUnit

/**
 * Days and hours since the first launch, upgrade state and launch count over a [LaunchRecord];
 * [time] is the time since this process started tracking.
 */
class ActivationTracker private constructor(private val record: LaunchRecord) : ActivationInfo, ServerTimeSource {
    /**
     * Elapsed realtime is used instead of wall time, so changing the clock does not change
     * elapsedSinceStart(); start() moves this origin to the moment it runs.
     */
    private var startElapsed = SystemClock.elapsedRealtime()
    private var updateUser = false

    val launchCount: Int get() = record.launchCount()

    fun elapsedSinceStart(): Long = SystemClock.elapsedRealtime() - startElapsed

    /**
     * A stored time later than the current clock gives 0 rather than a negative age.
     */
    private fun sinceFirstLaunch(): Long = (System.currentTimeMillis() - record.getTime()).coerceAtLeast(0)

    /**
     * Days and hours are truncated from the same span; for example, 36.5 hours gives day 1 and
     * hour 36.
     */
    override fun getActivateDay(): Int = TimeUnit.MILLISECONDS.toDays(sinceFirstLaunch()).toInt()

    override fun getActivateHour(): Int = TimeUnit.MILLISECONDS.toHours(sinceFirstLaunch()).toInt()

    override fun isUpdateUser(): Boolean = updateUser

    override fun time(): Long = elapsedSinceStart()

    companion object {
        @JvmStatic
        val instance: ActivationTracker by lazy { ActivationTracker(AppLaunchStore()) }

        /** Records the first launch time, this launch and the app version (an other stored version: an upgrade). */
        @JvmStatic
        fun start(application: Application) {
            // Ordering matters here: the stored version is read before the current one is written,
            // or every launch would compare against itself.
            val tracker = instance
            tracker.startElapsed = SystemClock.elapsedRealtime()
            tracker.record.setTime(System.currentTimeMillis())
            val version = AppUtils.getAppVersionName(application.packageName)
            val stored = tracker.record.getVersion()
            // An empty stored version (no earlier run recorded) counts as a fresh install rather
            // than an upgrade; for example, stored "1.0" and current "1.1" give true.
            tracker.updateUser = stored.isNotEmpty() && stored != version
            tracker.record.setVersion(version)
            tracker.record.countLaunch()
        }
    }
}
