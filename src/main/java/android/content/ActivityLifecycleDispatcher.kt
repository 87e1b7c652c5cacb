/*
 * Fans out Activity lifecycle events from an Application to a set of added callbacks. register
 * attaches this one dispatcher to the Application. addCallback and removeCallback then change who
 * receives events without touching that registration, so callbacks added before register still get
 * events once it runs. Each override walks the set and forwards the same arguments unchanged.
 */
package android.content

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class ActivityLifecycleDispatcher: Application.ActivityLifecycleCallbacks {

    /**
     * Being a set, adding the same callback twice still delivers each event to it once, in
     * insertion order. Adding or removing a callback from inside a forwarded event while forEach
     * is iterating can throw ConcurrentModificationException.
     */
    private var callbacks = mutableSetOf<Application.ActivityLifecycleCallbacks>()

    /**
     * Until this runs, added callbacks receive nothing. unregister reverses it only when given the
     * same Application.
     */
    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun unregister(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        callbacks.forEach {
            it.onActivityCreated(activity, savedInstanceState)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        callbacks.forEach {
            it.onActivityDestroyed(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        callbacks.forEach {
            it.onActivityPaused(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        callbacks.forEach {
            it.onActivityResumed(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        callbacks.forEach {
            it.onActivitySaveInstanceState(activity, outState)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        callbacks.forEach {
            it.onActivityStarted(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        callbacks.forEach {
            it.onActivityStopped(activity)
        }
    }

    /**
     * Takes effect on the next event. Its own registration with the Application is not needed.
     */
    fun addCallback(callback: Application.ActivityLifecycleCallbacks) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Application.ActivityLifecycleCallbacks) {
        callbacks.remove(callback)
    }
}
