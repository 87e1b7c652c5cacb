/*
 * Drives a splash ad for one format. loadToShow shows a cached ad through adManager.fetch, with no
 * container, when the shared native cache has one for format.id. Otherwise it adds a
 * SplashLoadCallback holding the activity for the loading dialog, then starts load(). show only
 * tries the cache and returns the result. Unlike interstitial and reward, it does not register
 * with EventDispatcher and has no release override.
 */
package com.android.content.advertise.loader

import android.app.g2
import android.app.AdController
import android.app.AdManager2
import android.content.Context
import android.os.SystemClock
import com.android.content.advertise.AdFormat
import com.android.content.advertise.listener.SplashAdvertiseListener
import com.android.content.log.LogUtil

/**
 * 开屏广告加载管理器
 *
 * @param format 广告格式
 * @see AdFormat
 */
class SplashAdvertise(format: AdFormat) : AdController<SplashAdvertise>(format) {

    fun loadToShow(activity: Context, extras: Map<String, Any?>? = null) {
        LogUtil.d(
            g2.a(byteArrayOf(), byteArrayOf()),
            "[loadToShow](${format.id}) trigger show, into ext_key1=${extras?.get(g2.a(byteArrayOf(), byteArrayOf()))}"
        )
        clickedAt = SystemClock.elapsedRealtime()
        adManager.reportRequest(extras)

        if (AdManager2.INSTANCE.nativeCache.isKeyEmpty(format.id)) {
            // Earlier callbacks are not removed, so repeated cache misses stack them until each
            // one finishes.
            adManager.addListener(SplashLoadCallback(extras, this, activity))
            load()
        } else {
            // Null stats code and message mark a direct cache hit.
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
        clickedAt = SystemClock.elapsedRealtime()
        adManager.reportRequest(extras)
        // Returns false when nothing is cached or the manager declines.
        return adManager.fetch(extras, null, null).also {
            if (it) {
                setShowing(true)
            }
        }
    }

    fun setListener(listener: SplashAdvertiseListener): SplashAdvertise {
        // Each call appends another adapter; returns this for chaining.
        adManager.listeners.add(SplashListenerAdapter(listener, this))
        return this
    }
}
