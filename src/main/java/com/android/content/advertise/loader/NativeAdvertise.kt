/*
 * Drives a native ad for one format by showing into a caller's container. loadToShow shows at once
 * when the shared native cache has an ad for format.id. Otherwise it adds a NativeLoadCallback
 * bound to the container and starts load(). show only tries the cache and returns whether it
 * succeeded. It does not keep the extras or track pending callbacks, and has no release override.
 */
package com.android.content.advertise.loader

import android.app.g2
import android.app.AdController
import android.app.AdManager2
import android.os.SystemClock
import android.view.ViewGroup
import com.android.content.advertise.AdFormat
import com.android.content.advertise.listener.NativeAdvertiseListener
import com.android.content.log.LogUtil

/**
 * 原生广告加载管理器
 *
 * @param format 广告格式
 * @see AdFormat
 */
class NativeAdvertise(format: AdFormat) : AdController<NativeAdvertise>(format) {

    init {
        // Set in init so it holds before the first load() call.
        adManager.cacheOnLoad = false
    }

    fun loadToShow(container: ViewGroup, extras: Map<String, Any?>? = null) {
        LogUtil.d(
            g2.a(byteArrayOf(), byteArrayOf()),
            "[loadToShow](${format.id}) trigger show, into ext_key1=${extras?.get(g2.a(byteArrayOf(), byteArrayOf()))}"
        )
        clickedAt = SystemClock.elapsedRealtime()
        adManager.reportRequest(extras)

        if (AdManager2.INSTANCE.nativeCache.isKeyEmpty(format.id)) {
            // Skips registering while an ad is showing, but still calls load(); earlier callbacks
            // are not removed, so repeated calls can stack them.
            if (!isAdShowing()) {
                adManager.addListener(NativeLoadCallback(container, extras, this))
            }
            load()
        } else {
            // Showing is flagged only when the manager confirms the ad was placed.
            if (adManager.show(container, extras, null, null)) {
                setShowing(true)
            }
        }
    }

    fun show(container: ViewGroup, extras: Map<String, Any?>? = null): Boolean {
        LogUtil.d(
            g2.a(byteArrayOf(), byteArrayOf()),
            "[show](${format.id}) trigger show, into ext_key1=${extras?.get(g2.a(byteArrayOf(), byteArrayOf()))}"
        )
        clickedAt = SystemClock.elapsedRealtime()
        adManager.reportRequest(extras)
        // Returns false when nothing is cached or the manager declines.
        return adManager.show(container, extras, null, null).also {
            if (it) {
                setShowing(true)
            }
        }
    }

    fun setListener(listener: NativeAdvertiseListener): NativeAdvertise {
        // Each call appends another adapter; returns this for chaining.
        adManager.listeners.add(NativeListenerAdapter(listener, this))
        return this
    }
}
