/*
 * Drives a banner ad for one format by showing into a caller's container. loadToShow displays at
 * once when the shared native cache holds an ad for format.id. Otherwise it registers a
 * BannerLoadCallback on the ad manager and starts load(), so the callback can show the ad once
 * loading completes. show only tries the cached ad and returns whether it was displayed. Both
 * entry points record the click time, report the request and keep the extras, which setVisible
 * later reuses. Unlike the other loaders, at most one load callback from this class is kept
 * registered at a time.
 */
package com.android.content.advertise.loader

import android.app.g2
import android.app.AbstractBanner
import android.app.AdController
import android.app.AdManager2
import android.os.SystemClock
import android.view.ViewGroup
import com.android.content.advertise.AdFormat
import com.android.content.advertise.listener.BannerAdvertiseListener
import com.android.content.log.LogUtil

/**
 * Banner广告加载管理器
 *
 * @param format 广告格式
 * @see AdFormat
 */
class BannerAdvertise(format: AdFormat) : AdController<BannerAdvertise>(format) {

    /**
     * Load callback most recently registered by loadToShow; kept so a repeated call can remove it
     * from the manager before adding its replacement.
     */
    private var pendingCallback: AbstractBanner? = null
    /**
     * Extras of the latest loadToShow or show call, reused by setVisible; null until one of them
     * runs.
     */
    private var extras: Map<String, Any?>? = null

    init {
        // Set in init so it is already in effect before the first load() call.
        adManager.cacheOnLoad = false
    }

    fun loadToShow(container: ViewGroup, extras: Map<String, Any?>? = null) {
        LogUtil.d(
            g2.a(byteArrayOf(), byteArrayOf()),
            "[loadToShow](${format.id}) trigger show, into ext_key1=${extras?.get(g2.a(byteArrayOf(), byteArrayOf()))}"
        )
        this.extras = extras
        // elapsedRealtime is monotonic, so the stored time is not affected by wall-clock changes.
        clickedAt = SystemClock.elapsedRealtime()
        adManager.reportRequest(extras)

        if (AdManager2.INSTANCE.nativeCache.isKeyEmpty(format.id)) {
            // While an ad is already showing, no callback is added, so this load does not lead to
            // a show through a callback.
            if (!isAdShowing()) {
                val callback = BannerLoadCallback(container, extras, this)
                // 替换之前注册的加载回调
                pendingCallback?.let {
                    adManager.removeListener(it)
                }
                pendingCallback = callback

                adManager.addListener(callback)
            }
            load()
        } else {
            // Cache hit: the ad is shown straight into the container, and the showing flag is set
            // only if the manager reports success.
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
        this.extras = extras
        clickedAt = SystemClock.elapsedRealtime()
        adManager.reportRequest(extras)
        return adManager.show(container, extras, null, null).also {
            if (it) {
                setShowing(true)
            }
        }
    }

    /**
     * Reports the visibility result together with the extras stored by the last loadToShow or show
     * call.
     */
    fun setVisible(isShowing: Boolean) {
        adManager.reportResult(extras, isShowing)
    }

    override fun release() {
        super.release()
        // Cleared after base cleanup so a later loadToShow does not try to remove a stale
        // callback.
        pendingCallback = null
    }

    fun setListener(listener: BannerAdvertiseListener): BannerAdvertise {
        // Each call appends another adapter, so calling it twice delivers every event twice;
        // returns this for chaining.
        adManager.listeners.add(BannerListenerAdapter(listener, this))
        return this
    }
}
