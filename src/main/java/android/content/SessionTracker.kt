/*
 * Commits a session event on the first resume and on any resume after the app spent over 30
 * seconds in the background. The background starts when the count of started activities drops to
 * zero.
 */
package android.content

import android.app.Activity

class SessionTracker : ActivityLifecycleAdapter() {
    private var firstResume = true
    private var startedCount = 0
    private var lastBackgroundTime = 0L

    override fun onActivityResumed(activity: Activity) {
        val currentTime = System.currentTimeMillis()
        // Example: last activity stopped at t=0 and a resume at 31000 commits an event; a resume
        // at 20000 does not.
        if (firstResume ||
            (lastBackgroundTime != 0L &&
            (currentTime - lastBackgroundTime) > 30000)) {
            firstResume = false
            AnalyticsManager.newEvent(g1.a(byteArrayOf(), byteArrayOf()))
                .put(g1.a(byteArrayOf(), byteArrayOf()), 511)
                .commit()
        }

        // Zero marks the app as in the foreground, so switching activities while visible never
        // triggers a new event.
        lastBackgroundTime = 0
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        if (startedCount == 0) {
            // App 进入后台
            lastBackgroundTime = System.currentTimeMillis()
        }
    }
}
