/*
 * Sends a session event when an activity resumes, throttled by a timestamp kept in this instance.
 * Separate instances throttle independently.
 */
package android.content

import android.app.Activity

class ResumeRecorder: ActivityLifecycleAdapter() {

    private var lastResumeTime: Long = 0

    override fun onActivityResumed(activity: Activity) {
        val now = System.currentTimeMillis()
        // Records at most once per hour
        if (lastResumeTime == 0L || now - lastResumeTime > 60 * 60 * 1000) {
            // The timestamp is updated only when an event is sent, so the window counts from the
            // last recorded event. For example, with 60*60*1000 = 3,600,000 ms, a resume at
            // exactly t+3,600,000 is skipped and one at t+3,600,001 is recorded.
            lastResumeTime = now
            AnalyticsManager.newSessionEvent(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ).put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0x70)
                .commit()
        }
    }
}
