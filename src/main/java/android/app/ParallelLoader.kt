/*
 * Starts every request that passes the interceptor at the same time, one AdLoader3 per request,
 * all sharing a single ParallelLoadCallback. The callback keeps a list of the requests still
 * pending and clears the loader's isLoading flag once that list is empty. A success is reported
 * for each loaded ad, while a failure is reported only once, when all requests have failed with no
 * success before.
 */
package android.app

import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil

class ParallelLoader : AbstractLoader() {

    override fun startLoad(format: AdFormat, requests: MutableCollection<AdEvent>) {
        val filtered = filterIntercepted(format, requests)
        // If the interceptor removed every request, the listener gets code 801 and no loader is
        // created.
        if (filtered.isEmpty()) {
            listener?.onLoadFailed(801, "no ad unit left to load")
            return
        }
        // The listener is read once, so every loader in this batch reports to the same one even if
        // it is replaced later.
        val listener = listener
        val callback = ParallelLoadCallback(filtered, this, format, listener)
        for (request in filtered) {
            LogUtil.i(
                StringCipher.decode(byteArrayOf(), byteArrayOf()),
                "(${format.id}, zoneId=${request.zoneId}) " +
                    "${request.placement}${if (request.placement == StringCipher.decode(byteArrayOf(), byteArrayOf())) "_${request.getNetworkName()}" else ""} " +
                    "${request.platform} ${request.getEcpm()} start parallel load, isLoading = true",
            )
            isLoading = true
            val loader = AdLoader3(request)
            loader.bindListener(callback)
            loader.load(format)
        }
    }

    fun onAllDone() {
        // no-op for parallel mode
    }

    fun filterIntercepted(
        format: AdFormat,
        requests: Collection<AdEvent>,
    ): Collection<AdEvent> {
        // Without an interceptor, the input collection is returned as is; otherwise a new list
        // holds only the requests for which intercept returned non-null.
        val interceptor = interceptor ?: return requests
        val iterator = requests.iterator()
        val filtered = mutableListOf<AdEvent>()
        while (iterator.hasNext()) {
            val request = iterator.next()
            if (interceptor.intercept(request) == null) {
                LogUtil.w(
                    StringCipher.decode(byteArrayOf(), byteArrayOf()),
                    "(${format.id}, zoneId=${request.zoneId}) " +
                        "${request.placement}${if (request.placement == StringCipher.decode(byteArrayOf(), byteArrayOf())) "_${request.getNetworkName()}" else ""} " +
                        "${request.platform} ${request.getEcpm()} intercept, pass",
                )
            } else {
                filtered += request
            }
        }
        return filtered
    }

    class ParallelLoadCallback(
        requests: Collection<AdEvent>,
        private val loader: ParallelLoader,
        private val format: AdFormat,
        listener: AdListener2?,
    ) : AdLoader3.LoadListener(listener) {
        private val pending = requests.toMutableList()
        /**
         * Stays true until the first success or the single failure report; after that, further
         * failures are not reported.
         */
        private var running = true

        override fun onLoaded(loader: AdLoader3) {
            val ad = loader.ad
            pending.remove(ad)
            running = false
            events?.onAdLoaded(ad)
            // isLoading is only lowered here, never raised, so only a new startLoad sets it again.
            if (this.loader.isLoading) {
                this.loader.isLoading = pending.isNotEmpty()
            }
            LogUtil.d(
                StringCipher.decode(byteArrayOf(), byteArrayOf()),
                "(${format.id}, zoneId=${ad.zoneId}) ${ad.placement} ${ad.platform} ${ad.getEcpm()} load success ,loading = ${this.loader.isLoading}",
            )
        }

        override fun onFailed(loader: AdLoader3, code: Int, message: String) {
            val ad = loader.ad
            pending.remove(ad)
            // Example: with three requests where two fail and then one loads, onAdLoaded fires and
            // no failure is reported; three failures give onLoadFailed once, on the third.
            if (running && pending.isEmpty()) {
                running = false
                events?.onLoadFailed(801, StringCipher.decode(byteArrayOf(), byteArrayOf()))
            }
            if (this.loader.isLoading) {
                this.loader.isLoading = pending.isNotEmpty()
            }
            LogUtil.d(
                StringCipher.decode(byteArrayOf(), byteArrayOf()),
                "(${format.id}, zoneId=${ad.zoneId}) ${ad.placement} ${ad.platform} ${ad.getEcpm()} load fail ,loading = ${this.loader.isLoading}",
            )
        }
    }
}
