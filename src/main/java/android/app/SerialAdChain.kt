/*
 * Loads the ads of one format strictly one after another, in the order of the pending collection.
 * startLoad picks the first ad that has no cached copy in AdManager2 for the slot and is accepted
 * by the interceptor, then starts an AdLoader3 bound to an AdLoadCallback. That same callback
 * picks and starts the next ad after each success, so each load begins only after the previous one
 * succeeded. isLoading stays true while pending ads remain, and any failure clears the pending
 * collection, reports failure once and ends the chain.
 */
package android.app

import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil

class SerialAdChain : AbstractLoader() {

    override fun startLoad(
        format: AdFormat,
        ads: MutableCollection<AdEvent>
    ) {
        val firstAd = pickAd(format.id, ads)

        firstAd?.also {
            AdLoader3(it).apply {
                bindListener(AdLoadCallback(format, ads))
                load(format)
            }
        }

        // The picked ad is still in ads, so this is true exactly when a load was started.
        isLoading = ads.isNotEmpty()
        if (firstAd == null) {
            LogUtil.i(
                g2.a(byteArrayOf(), byteArrayOf()),
                "(${format.id})[chain_${chainName}][end] no advertise, finish request, loading = $isLoading"
            )
        } else {
            LogUtil.i(
                g2.a(byteArrayOf(), byteArrayOf()),
                "(${format.id})[chain_${chainName}][start] start request, loading = $isLoading"
            )
            LogUtil.d(
                g2.a(byteArrayOf(), byteArrayOf()),
                "(${format.id})[chain_${chainName}](zoneId=${firstAd.zoneId})[${firstAd.ecpm}] ${firstAd.placement} ${firstAd.platform} ${firstAd.networkName} start serial load"
            )
        }
    }

    override fun release() = Unit

    // Returns the first ad to load; ads skipped on the way are removed from input.
    private fun pickAd(adId: String, input: MutableCollection<AdEvent>): AdEvent? {
        val interceptor = interceptor
        val cachedAds =
            AdManager2.INSTANCE.getAdsBySlot(adId, 1)?.values?.flatten()
        // The returned ad stays in input. For [A, B, C] with A cached and B accepted, A is
        // removed, B is returned and input becomes [B, C].
        val iterator = input.iterator()
        while (iterator.hasNext()) {
            val ad = iterator.next()
            val cached = cachedAds?.filter { it.zoneId == ad.zoneId }
            if (!cached.isNullOrEmpty()) {
                LogUtil.w(
                    g2.a(byteArrayOf(), byteArrayOf()),
                    "($adId)[chain_${chainName}][pass](zoneId=${ad.zoneId})[${ad.ecpm}] ${ad.placement} ${ad.platform} ${ad.networkName} has cache, so next advertise load"
                )
            } else {
                // A null result from the interceptor rejects the ad; without an interceptor, every
                // uncached ad is accepted.
                if (interceptor == null || interceptor.intercept(ad) != null) {
                    return ad
                }
                LogUtil.w(
                    g2.a(byteArrayOf(), byteArrayOf()),
                    "($adId)[chain_${chainName}][pass](zoneId=${ad.zoneId})[${ad.ecpm}] ${ad.placement} ${ad.platform} ${ad.networkName} intercept, so next advertise load"
                )
            }
            iterator.remove()
        }
        return null
    }

    inner class AdLoadCallback(
        val format: AdFormat,
        val pending: MutableCollection<AdEvent>
    ) : AdLoader3.LoadListener(listener) {

        /**
         * This callback is rebound to every later loader in the chain, so the flag makes
         * onLoadFailed fire at most once per startLoad.
         */
        var shouldNotify = true

        override fun onLoaded(loader: AdLoader3) {
            val ad = loader.ad
            // remove returns false once onFailed has cleared pending, so a late success is still
            // forwarded to events but starts no further load.
            val isNotify = pending.remove(ad)
            events?.onAdLoaded(ad)

            if (isNotify) {
                LogUtil.d(
                    g2.a(byteArrayOf(), byteArrayOf()),
                    "(${format.id})[chain_${chainName}](zoneId=${ad.zoneId})[${ad.ecpm}] ${ad.platform} ${ad.networkName} load success"
                )

                val next = pickAd(format.id, pending)
                next?.also {
                    AdLoader3(it).apply {
                        bindListener(this@AdLoadCallback)
                        load(format)
                    }
                }
                // This only ever lowers the flag, so a chain already ended by failure is not
                // marked loading again. When no next ad exists, pickAd has emptied pending and the
                // flag becomes false.
                if (isLoading) {
                    isLoading = pending.isNotEmpty()
                }
                if (next == null) {
                    LogUtil.i(
                        g2.a(byteArrayOf(), byteArrayOf()),
                        "(${format.id})[chain_${chainName}][end] load success but no next, so request finish, loading = $isLoading"
                    )
                } else {
                    LogUtil.d(
                        g2.a(byteArrayOf(), byteArrayOf()),
                        "(${format.id})[chain_${chainName}](zoneId=${ad.zoneId}) ${next.placement} ${next.platform} ${next.networkName} start serial load"
                    )
                }
            } else {
                LogUtil.v(
                    g2.a(byteArrayOf(), byteArrayOf()),
                    "(${format.id})[chain_${chainName}](zoneId=${ad.zoneId})[${ad.ecpm}] ${ad.platform} ${ad.networkName} load success, ignore"
                )
            }
        }

        override fun onFailed(
            loader: AdLoader3,
            code: Int,
            message: String
        ) {
            val ad = loader.ad
            // Dropping all pending ads stops the chain and sends any success still in flight down
            // the ignore branch.
            pending.clear()
            if (shouldNotify) {
                shouldNotify = false
                events?.onLoadFailed(
                    801,
                    g2.a(byteArrayOf(), byteArrayOf())
                )
            }
            isLoading = false
            LogUtil.d(
                g2.a(byteArrayOf(), byteArrayOf()),
                "(${format.id})[chain_${chainName}](zoneId=${ad.zoneId})[${ad.ecpm}] ${ad.platform} ${ad.networkName} load fail($code-$message)"
            )
            LogUtil.i(
                g2.a(byteArrayOf(), byteArrayOf()),
                "(${format.id})[chain_${chainName}][end] load fail, so request finish, loading = $isLoading"
            )
        }

    }
}
