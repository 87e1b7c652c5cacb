/*
 * Drives an interstitial ad for one format. The controller is registered with the EventDispatcher
 * singleton from construction until release. loadToShow shows a cached ad through adManager.fetch,
 * with no container, when the shared native cache has one for format.id. Otherwise it adds a new
 * InterstitialLoadCallback carrying the activity for the loading dialog, then starts load(). show
 * only tries the cache and returns the result.
 */
package com.android.content.advertise.loader

import android.app.EventDispatcher
import android.app.g2
import android.app.AdController
import android.app.AdManager2
import android.content.Context
import android.os.SystemClock
import com.android.content.advertise.AdFormat
import com.android.content.advertise.listener.InterstitialAdvertiseListener
import com.android.content.log.LogUtil

/**
 * 插屏广告加载管理器
 *
 * @param format 广告格式
 * @see AdFormat
 */
class InterstitialAdvertise(format: AdFormat) : AdController<InterstitialAdvertise>(format) {

    init {
        // Added in init and removed only in release, so release must be called to end the
        // registration.
        EventDispatcher.getInstance().addListener(this)
    }

    fun loadToShow(activity: Context, extras: Map<String, Any?>? = null) {
        LogUtil.d(
            g2.a(byteArrayOf(), byteArrayOf()),
            "[loadToShow](${format.id}) trigger show, into ext_key1=${extras?.get(g2.a(byteArrayOf(), byteArrayOf()))}"
        )
        clickedAt = SystemClock.elapsedRealtime()
        adManager.reportRequest(extras)

        if (AdManager2.INSTANCE.nativeCache.isKeyEmpty(format.id)) {
            // No isAdShowing check and no removal of earlier callbacks here, so repeated cache
            // misses stack callbacks until each one removes itself in onFinished.
            adManager.addListener(InterstitialLoadCallback(extras, this, activity))
            load()
        } else {
            // fetch takes no container; the null stats code and message mark a direct cache hit
            // rather than a load result.
            if (adManager.fetch(extras, null, null)) {
                setShowing(true)
            }
        }
    }

    fun show(extras: Map<String, Any?>? = null): Boolean {
        LogUtil.d(
            g2.a(byteArrayOf(), byteArrayOf()),
            "[show](${format.id}) trigger show, into ext_key1=${extras?.get(g2.a(byteArrayOf(), byteArrayOf()))}"
        )
        adManager.reportRequest(extras)
        clickedAt = SystemClock.elapsedRealtime()
        // Returns false when nothing is cached or the manager declines, leaving the showing flag
        // untouched.
        return adManager.fetch(extras, null, null).also {
            if (it) {
                setShowing(true)
            }
        }
    }

    override fun release() {
        super.release()
        EventDispatcher.getInstance().removeListener(this)
    }

    fun setListener(listener: InterstitialAdvertiseListener): InterstitialAdvertise {
        // Each call appends another adapter; returns this for chaining.
        adManager.listeners.add(InterstitialListenerAdapter(listener, this))
        return this
    }
}
