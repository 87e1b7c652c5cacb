/*
 * Records one analytics event when an activity is created from an intent that carries a specific
 * category. The event is committed with a single value of 0x1ff under one key. Every other
 * lifecycle callback falls through to ActivityLifecycleAdapter.
 */
package android.content

import android.app.Activity
import android.os.Bundle

class LauncherIntentListener: ActivityLifecycleAdapter() {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // When the intent or its category set is null, nothing is recorded.
        activity.intent?.categories?.let {
            if (it.contains(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )) {
                AnalyticsManager.newEvent(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    ).put(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0x1ff)
                    .commit()
            }
        }
    }
}
