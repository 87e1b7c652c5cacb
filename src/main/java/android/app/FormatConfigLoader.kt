/*
 * Loads one format's config and hands it to a callback. fetchConfig looks in memory, then in
 * AppSettings' config cache, then asks the repository to build one from the stored ad data off the
 * main thread. load then asks the repository for a network version and delivers at most one
 * callback. On success it registers the result with AdManager2 and stores it in memory and in
 * AppSettings. refreshConfig repeats the network step without any callback.
 */
package android.app

import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FormatConfigLoader(val adFormat: AdFormat) {

    private val repository = AdCacheManager(adFormat)
    private var callback: AdConfigCallback? = null
    private var cachedConfig: AdConfig3? = null

    val config: AdConfig3?
        get() = cachedConfig

    /**
     * Clears the callback as well, so setCallback must be called again after a reset.
     */
    fun reset() {
        cachedConfig = null
        callback = null
    }

    fun setCallback(callback: AdConfigCallback) {
        this.callback = callback
    }

    private fun reportFormatInfo() {
        val fog = StringCipher.impl
        // Sends one tracking event that carries the format id twice and both labels, under keys
        // obtained from the cipher.
        EventTracker.instance.buildEvent(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), adFormat.label)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), adFormat.labelCompat)
            .commit()
    }

    private suspend fun fetchConfig(): AdConfig3? {
        cachedConfig?.let { return it }
        val diskCached = AppSettings.instance.getAdCache(adFormat.id)
        if (diskCached != null) {
            cachedConfig = diskCached
            return diskCached
        }

        val baseline = AppSettings.prefs.getAdData(adFormat.id)
        // Runs on Dispatchers.Default. The result, even null, replaces the memory copy.
        val result = withContext(Dispatchers.Default) { repository.getCachedAd(baseline) }
        cachedConfig = result
        return result
    }

    suspend fun load() {
        LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[load](${adFormat.id}) start load ad config")
        reportFormatInfo()
        // Stays true until a cached config has already been delivered to the callback
        var pendingCallback = true
        val cached = fetchConfig()
        LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[load](${adFormat.id}) ad config cache:$cached")
        if (cached != null) {
            LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[load](${adFormat.id}) callback success，because has cache")
            // A cached config answers at once. The network load below still runs and may replace
            // it without a second callback.
            callback?.onSuccess(cached)
            AdManager2.INSTANCE.addCallback(cached)
            pendingCallback = false
        }
        // Passes the cached config as the baseline, with forced set to true.
        val result = repository.loadAd(true, cached)
        if (result == null) {
            // Calls onFail only when nothing was delivered, so a failed network load after a
            // cached answer stays silent.
            if (pendingCallback) {
                LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[load](${adFormat.id}) callback fail network")
                callback?.onFail()
            }
        } else {
            if (pendingCallback) {
                LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[load](${adFormat.id}) callback success network:$result")
                callback?.onSuccess(result)
            }
            AdManager2.INSTANCE.addCallback(result)
            cachedConfig = result
            AppSettings.instance.putAdCache(adFormat.id, result)
        }
    }


    suspend fun refreshConfig(baseline: AdConfig3?, forced: Boolean) {
        LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[load][refresh](${adFormat.id}) start load ad config")
        // A null result leaves the memory copy and the stored config unchanged and reports
        // nothing.
        val result = repository.loadAd(forced, baseline)
        if (result != null) {
            LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[load][refresh](${adFormat.id}) callback success network:$result")
            AdManager2.INSTANCE.addCallback(result)
            cachedConfig = result
            AppSettings.instance.putAdCache(adFormat.id, result)
        }
    }


}
