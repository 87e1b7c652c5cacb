/*
 * Writes a debug line naming the activity whenever the app moves to the foreground or the
 * background, as reported through AppStatusChangeListener.
 */
package android.content

import android.app.Activity
import com.android.content.listener.AppStatusChangeListener
import com.android.content.log.LogUtil

/** Logs the app's foreground/background changes. */
internal class AppStatusReporter : AppStatusChangeListener {
    override fun onForeground(activity: Activity) {
        LogUtil.d("AppStatus", "foreground: " + activity.javaClass.simpleName)
    }

    override fun onBackground(activity: Activity) {
        LogUtil.d("AppStatus", "background: " + activity.javaClass.simpleName)
    }
}
