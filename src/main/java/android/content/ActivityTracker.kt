/*
 * Implements ActivityStatusApi by delegating each call to the static UtilsActivityLifecycleImpl.
 * This class holds no state, so every instance sees the same activity list, top activity and
 * app-status listeners. A listener stops receiving changes only when the same listener object is
 * passed to removeAppStatusChangeListener.
 */
package android.content

import android.app.Activity
import com.android.content.listener.AppStatusChangeListener
import com.android.content.utils.blankj_util.listeners.UtilsActivityLifecycleImpl

class ActivityTracker : ActivityStatusApi {

    override fun addAppStatusChangeListener(listener: AppStatusChangeListener) {
        UtilsActivityLifecycleImpl.addOnAppStatusChangedListener(listener)
    }

    override fun getActivityList(): List<Activity> {
        return UtilsActivityLifecycleImpl.getActivityList()
    }

    /**
     * Returns null when UtilsActivityLifecycleImpl has no top activity, so callers must handle the
     * absent case.
     */
    override fun getTopActivity(): Activity? {
        return UtilsActivityLifecycleImpl.getTopActivity()
    }

    override fun removeAppStatusChangeListener(listener: AppStatusChangeListener) {
        UtilsActivityLifecycleImpl.removeOnAppStatusChangedListener(listener)
    }
}
