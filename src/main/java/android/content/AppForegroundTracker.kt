/*
 * Counts started activities and schedules an immediate upload when the last one stops.
 */
package android.content

import android.app.Activity

/** When the app leaves the foreground, the waiting events are uploaded at once. */
internal class AppForegroundTracker : ActivityLifecycleAdapter() {
    private var startedCount = 0

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        // The positive check keeps the count from going below zero when a stop arrives without a
        // matching start.
        if (startedCount > 0 && --startedCount == 0) UploadScheduler.scheduleWithPriority(Priority.HIGH)
    }
}
