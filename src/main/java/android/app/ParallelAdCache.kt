/*
 * Drops ad request groups that the native cache already holds for a slot and hands the rest to an
 * AdLoadDispatcher, which does the loading, cancelling and status reporting. addAds runs
 * filterCandidates, gives the surviving groups to the counting listener and then to the
 * dispatcher, and returns whether nothing was dropped. setListener keeps its wrapper here as well
 * as on the dispatcher so addAds can update its count; until setListener is called, that update is
 * skipped.
 */
package android.app

import com.android.content.advertise.AdFormat
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil

class ParallelAdCache(callback: Int) : AdCacheController {
    private val loader = AdLoadDispatcher(callback)
    private var listener: CountingAdListener? = null

    /**
     * Returns false both when every group was dropped, in which case nothing loads, and when only
     * some were dropped, in which case the rest still load. Example: four groups with one already
     * cached gives three loaded and false; four with none cached gives four loaded and true.
     */
    override fun addAds(format: AdFormat, ads: Map<String, List<AdEvent>>): Boolean {
        val filtered = filterCandidates(format, ads)
        if (filtered.isEmpty()) {
            return false
        }
        val finished = filtered.size == ads.size
        // The count is given the filtered map before the dispatcher receives it, so it covers only
        // the groups that will actually load.
        listener?.updateCount(filtered)
        loader.addAds(format, filtered)
        return finished
    }

    override fun cancel() {
        loader.cancel()
    }

    /**
     * The wrapper is created even when value is null, and it replaces any earlier wrapper both
     * here and on the dispatcher.
     */
    override fun setListener(value: AdListener2?): AdCacheController {
        CountingAdListener(value).let {
            listener = it
            loader.setListener(it)
        }
        return this
    }

    override fun setCallback(interceptor: AdInterceptor?): AdCacheController {
        loader.setCallback(interceptor)
        return this
    }

    override fun isLoading(): Boolean {
        return loader.isLoading
    }

    // Skips request groups whose keys the native cache already holds for this slot.
    fun filterCandidates(format: AdFormat, ads: Map<String, List<AdEvent>>): Map<String, List<AdEvent>> {
        val slotId = format.id
        val nativeCache = AdManager2.INSTANCE.getAdsBySlot(slotId, 1)
        val scaleNative = nativeCache?.keys
        // Entries under one fixed key that do not use the default price; whether any exist decides
        // whether that key counts as already cached.
        val smartVideos = nativeCache?.get(StringCipher.decode(byteArrayOf(), byteArrayOf()))?.filterNot { it.isUseDefaultPrice() }

        // With no such entries, the fixed key is left out of the exclusion set, so its request
        // group is loaded again; otherwise every cached key is excluded. Example: cache keys {a,
        // K}, where all K entries use the default price, give exclusion {a}, so ads {a, b, K}
        // becomes {b, K}.
        val fallbackNative: Collection<String>? = if (smartVideos == null || smartVideos.isEmpty()) {
            scaleNative?.filter { it != StringCipher.decode(byteArrayOf(), byteArrayOf()) }
        } else {
            scaleNative
        }

        val result: Map<String, List<AdEvent>> = if (fallbackNative != null && fallbackNative.isNotEmpty()) {
            // A LinkedHashMap keeps the caller's key order for the groups that remain.
            LinkedHashMap<String, List<AdEvent>>().also { merged ->
                for ((requestKey, requests) in ads) {
                    if (requestKey !in fallbackNative) {
                        merged[requestKey] = requests
                    }
                }
            }
        } else {
            // With nothing to exclude, the input map itself is returned rather than a new one.
            ads
        }

        // The debug text is only assembled when logging is enabled in ConfigSettings.
        if (ConfigSettings.LOG_ENABLE) {
            LogUtil.v(StringCipher.decode(byteArrayOf(), byteArrayOf())) {
                appendDebugLog(format, fallbackNative, ads, nativeCache, smartVideos, result, this)
            }
        }
        return result
    }

    companion object {
        private fun StringBuilder.appendDebugLog(
            format: AdFormat,
            nativeKeys: Collection<String>?,
            ads: Map<String, List<AdEvent>>,
            nativeCache: Map<String, List<AdEvent>>?,
            smartVideos: List<AdEvent>?,
            result: Map<String, List<AdEvent>>,
            builder: StringBuilder,
        ) {
            builder.append("[parallel_cache](${format.id}):")
            // Per-key details (a key, a count and a list of platforms) are written only when
            // something was excluded; otherwise a single fixed marker is appended.
            if (nativeKeys != null && nativeKeys.isNotEmpty()) {
                for (requestKey in ads.keys) {
                    var requests = nativeCache?.get(requestKey)
                    if (requestKey != StringCipher.decode(byteArrayOf(), byteArrayOf())) {
                        if (requestKey == StringCipher.decode(byteArrayOf(), byteArrayOf())) {
                            val filteredSmart = if (requests != null) {
                                requests.filterTo(ArrayList<AdEvent>()) { it.isUseDefaultPrice() }
                            } else {
                                null
                            }
                            builder.append("smart_waterfall_${filteredSmart?.size ?: 0}(")
                            if (!filteredSmart.isNullOrEmpty()) {
                                for (ad in filteredSmart) {
                                    builder.append("${ad.platform},")
                                }
                            }
                            builder.append(StringCipher.decode(byteArrayOf(), byteArrayOf()))
                            requests = smartVideos
                        }
                        val size = requests?.size ?: 0
                        builder.append("${requestKey}_${size}(")
                        if (!requests.isNullOrEmpty()) {
                            for (ad in requests) {
                                builder.append("${ad.platform},")
                            }
                        }
                        builder.append(StringCipher.decode(byteArrayOf(), byteArrayOf()))
                    }
                }
                // The closing marker depends on whether every group was excluded.
                builder.append(
                    if (result.isEmpty()) StringCipher.decode(byteArrayOf(), byteArrayOf())
                    else StringCipher.decode(byteArrayOf(), byteArrayOf())
                )
            } else {
                builder.append(StringCipher.decode(byteArrayOf(), byteArrayOf()))
            }
        }
    }
}
