/*
 * setCallback and setListener return the controller itself, so they can be chained before addAds
 * is called.
 */
package android.app

import com.android.content.advertise.AdFormat

/** Loads the source groups of one request (parallel or serial) into the ad cache. */
interface AdCacheController {
    fun addAds(format: AdFormat, ads: Map<String, List<AdEvent>>): Boolean

    fun cancel()

    fun setCallback(callback: AdInterceptor?): AdCacheController

    fun setListener(listener: AdListener2?): AdCacheController

    fun isLoading(): Boolean
}
