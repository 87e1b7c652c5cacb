package com.android.content.utils.blankj_util.listeners

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.android.content.listener.AppStatusChangeListener

/** Keeps the started activities in order and tells listeners when the app enters or leaves the foreground. */
object UtilsActivityLifecycleImpl : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()
    private val statusListeners = ArrayList<AppStatusChangeListener>()
    private var startedCount = 0

    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    fun addOnAppStatusChangedListener(listener: AppStatusChangeListener) {
        statusListeners.add(listener)
    }

    fun removeOnAppStatusChangedListener(listener: AppStatusChangeListener) {
        statusListeners.remove(listener)
    }

    fun getActivityList(): List<Activity> = ArrayList(activities)

    fun getTopActivity(): Activity? = activities.lastOrNull { !it.isFinishing && !it.isDestroyed }

    private fun toTop(activity: Activity) {
        activities.remove(activity)
        activities.add(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = toTop(activity)

    override fun onActivityStarted(activity: Activity) {
        toTop(activity)
        if (startedCount++ == 0) ArrayList(statusListeners).forEach { it.onForeground(activity) }
    }

    override fun onActivityResumed(activity: Activity) = toTop(activity)

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0 && --startedCount == 0) ArrayList(statusListeners).forEach { it.onBackground(activity) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }
}
