/*
 * Commits a tracking event on every activity resume, carrying the value 511 and the resumed
 * activity's class name.
 */
package android.content

import android.app.Activity

class ScreenTracker : ActivityLifecycleAdapter() {
    override fun onActivityResumed(activity: Activity) {
        AnalyticsManager.newEvent(g1.a(byteArrayOf(), byteArrayOf()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), 511)
            .put(g1.a(byteArrayOf(), byteArrayOf()), activity.javaClass.name)
            .commit()
    }
}
