/*
 * Loads an ad for a placement by sending the queued ads to a series of inner BlockLoader requests,
 * up to three ads at a time, and then finishing with one held-back mediation ad. startLoad sets
 * the last queued ad aside as the mediation ad when its network name matches. requestBlockInner
 * then keeps taking a batch with selectWaterfallAds, trims it with filterByCache and hands it to a
 * new BlockLoader. InnerRequestCallback drives the loop: an inner failure starts the next batch
 * from the same shared queue, and an inner success clears that queue and moves on to
 * requestMediation. The atomic flags stop later inner successes from repeating the mediation step
 * and control how errors reach the listener.
 */
package android.app

import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import java.util.concurrent.atomic.AtomicBoolean

class AdBlockLoader : AbstractLoader() {

    /**
     * Mediation ad taken out of the queue by startLoad. requestMediation reads it and then sets it
     * to null, so a second mediation attempt finds nothing and fails with 801.
     */
    private var cachedAd: AdEvent? = null

    /**
     * Most recent inner BlockLoader. Each new batch overwrites it, so release only reaches the
     * last one.
     */
    private var blockRequest: BlockLoader? = null
    /**
     * Stays null until requestMediation runs and puts a fresh false flag here. While it is null,
     * onLoadError ignores errors. Once it is set, the first compareAndSet lets one error through.
     */
    private var loadingFlag:AtomicBoolean? = null
    /**
     * Set by the first inner success and never reset in this class. After that, requestBlockInner
     * always falls through to mediation.
     */
    private var finishedFlag: AtomicBoolean = AtomicBoolean(false)

    /**
     * Releases only the current inner block, not any AdLoader3 started by requestMediation.
     */
    override fun release() {
        blockRequest?.release()
    }

    // Takes up to three non-intercepted ads off the queue for the next inner block request.
    private fun selectWaterfallAds(key: String, events: MutableCollection<AdEvent>): MutableList<AdEvent> {
        val interceptor: AdInterceptor? = interceptor
        val max = 3
        // Loops over a copy so the caller's collection can be changed inside the loop. Every
        // visited event leaves the queue, whether it is kept or rejected.
        val iterator = events.toMutableList().iterator()
        val previews = mutableListOf<AdEvent>()
        while (iterator.hasNext()) {
            val event = iterator.next()
            iterator.remove()
            events.remove(event)
            // An event is kept when there is no interceptor or intercept returns non-null. A null
            // result means the event is rejected.
            if (interceptor == null || interceptor.intercept(event) != null) {
                previews.add(event)
                LogUtil.v(StringCodec.decode(byteArrayOf(), byteArrayOf()), "($key)[block_${getBlockId()}][wait](zoneId=${event.zoneId})[${event.price}] ${event.networkName} ${event.platform} ${event.placement} in smart waterfall block")
                // Example: with queue A..E and B rejected, the batch is [A,C,D] and only [E] stays
                // queued.
                if (previews.size >= max) {
                    break
                }
            } else {
                LogUtil.w(StringCodec.decode(byteArrayOf(), byteArrayOf()), "($key)[block_${getBlockId()}][pass](zoneId=${event.zoneId})[${event.price}] ${event.networkName} ${event.platform} ${event.placement} intercept, go to next")
            }
        }
        return previews
    }

    // Drops every ad that comes after the first one which already has a cached ad for its zone.
    private fun filterByCache(key: String, events: MutableCollection<AdEvent>) {
        // Flattens the cached ads for slot key, grouped by the map's values, into one list so they
        // can be matched by zoneId.
        val caches = AdManager2.INSTANCE.getAdsBySlot(key, 1)?.values?.fold(ArrayList<AdEvent>()) { acc, list ->
            acc.addAll(list)
            acc
        }
        val iterator = events.toMutableList().iterator()
        var highestCache: BiddingAd? = null
        while (iterator.hasNext()) {
            val event = iterator.next()
            iterator.remove()
            // Once an earlier event has a cached ad, every later event is dropped. Example:
            // [A,C,D] where only C has a cached ad for its zone becomes [A,C].
            if (highestCache != null) {
                events.remove(event)
                LogUtil.v(StringCodec.decode(byteArrayOf(), byteArrayOf()), "($key)[block_${key}][remove](zoneId=${event.zoneId})[${event.price}] ${event.networkName} ${event.platform} ${event.placement} out smart waterfall block, because cache high ecpm:${highestCache.getEcpm()}")
            } else {
                val eventCaches = caches?.filter { cache ->
                    cache.zoneId == event.zoneId
                }
                if (eventCaches.isNullOrEmpty()) {
                    LogUtil.d(StringCodec.decode(byteArrayOf(), byteArrayOf()), "($key)[block_${key}][keep](zoneId=${event.zoneId})[${event.price}] ${event.networkName} ${event.platform} ${event.placement} in smart waterfall block. this no cache")
                } else {
                    LogUtil.d(StringCodec.decode(byteArrayOf(), byteArrayOf()), "($key)[block_${key}][keep](zoneId=${event.zoneId})[${event.price}] ${event.networkName} ${event.platform} ${event.placement} in smart waterfall block. this have cache, and filter next")
                    // The event that has a cache is itself kept. It only marks the point after
                    // which events are removed.
                    highestCache = event
                }
            }
        }
    }

    override fun startLoad(placement: AdFormat, event: MutableCollection<AdEvent>) {
        // Only the last queued event is checked for the mediation network name. If it matches, it
        // is held in cachedAd instead of going through the waterfall.
        val mediation = event.lastOrNull()
        if (mediation != null && mediation.networkName == StringCodec.decode(byteArrayOf(), byteArrayOf())) {
            cachedAd = mediation
            event.remove(mediation)
        }

        // The callback keeps a reference to the same mutable queue, so onFailure continues with
        // whatever selectWaterfallAds left in it and onSuccess can clear it.
        val callback = InnerRequestCallback(placement, event, listener)
        LogUtil.i(StringCodec.decode(byteArrayOf(), byteArrayOf()), "(${placement.id})[block_${getBlockId()}][start] block start request")
        requestBlockInner(placement, event, callback)
    }

    private fun requestMediation(placement: AdFormat, callback: AdListener2) {
        val ad = cachedAd
        // Creating the flag here turns on error forwarding in onLoadError, even on the
        // early-failure paths below.
        loadingFlag = AtomicBoolean()
        if (ad == null) {
            this.isLoading = false
            LogUtil.i(StringCodec.decode(byteArrayOf(), byteArrayOf()), "(${placement.id})[block_${getBlockId()}][end] no mediation advertise, block request finish, loading = $isLoading")
            // Failures with no mediation ad or a rejected one go to the callback passed in. Loaded
            // results go to the outer listener instead.
            callback.onLoadFailed(801, StringCodec.decode(byteArrayOf(), byteArrayOf()))
            return
        }
        cachedAd = null
        if (interceptor != null && interceptor!!.intercept(ad) == null) {
            this.isLoading = false
            LogUtil.i(StringCodec.decode(byteArrayOf(), byteArrayOf()), "(${placement.id})[block_${getBlockId()}][end](zoneId=${ad.zoneId}) ${ad.networkName} ${ad.platform} ${ad.placement} advertise intercepted, block request finish, loading = $isLoading")
            callback.onLoadFailed(801, StringCodec.decode(byteArrayOf(), byteArrayOf()))
            return
        }
        // Looks for a cached ad in this slot with the same zoneId as the mediation ad and takes
        // the first match.
        var local = AdManager2.INSTANCE.getAdsBySlot(placement.id, 1)?.values?.fold(ArrayList<AdEvent>()) { acc, list ->
            acc.addAll(list)
            acc
        }?.filter { event ->
            ad.zoneId == event.zoneId
        }?.getOrNull(0)
        if (local != null) {
            this.isLoading = false
            LogUtil.i(StringCodec.decode(byteArrayOf(), byteArrayOf()), "(${placement.id})[block_${getBlockId()}][end](zoneId=${ad.zoneId}) ${ad.networkName} ${ad.platform} ${ad.placement} advertise has cache, block request finish, loading = $isLoading")
            // A cached match is delivered right away and no network load is started.
            listener?.onAdLoaded(local)
            return
        }

        val loader = AdLoader3(ad)
        // Both outcomes clear isLoading and pass the result straight to the outer listener.
        loader.bindListener(object : AdLoader3.LoadListener(callback){
            override fun onFailed(loader: AdLoader3, code: Int, msg: String) {
                val ad = loader.ad
                this@AdBlockLoader.isLoading = false
                LogUtil.w(StringCodec.decode(byteArrayOf(), byteArrayOf()), "(${placement.id})[block_${getBlockId()}][end](zoneId=${ad.zoneId}) ${ad.networkName} ${ad.platform} ${ad.placement} load fail($code:$msg), block request finish, loading = $isLoading")
                listener?.onLoadFailed(code, msg)
            }

            override fun onLoaded(loader: AdLoader3) {
                val ad = loader.ad
                this@AdBlockLoader.isLoading = false
                LogUtil.i(StringCodec.decode(byteArrayOf(), byteArrayOf()), "(${placement.id})[block_${getBlockId()}][end](zoneId=${ad.zoneId}) ${ad.networkName} ${ad.platform} ${ad.placement} load success, block request finish, loading = $isLoading")
                listener?.onAdLoaded(ad)
            }

        })
        loader.load(placement)
        this.isLoading = true
        LogUtil.d(StringCodec.decode(byteArrayOf(), byteArrayOf()), "(${placement.id})[block_${getBlockId()}](zoneId=${ad.zoneId}) ${ad.networkName} ${ad.platform} ${ad.placement} start load, loading = $isLoading")
    }

    private fun requestBlockInner(placement: AdFormat, event: MutableCollection<AdEvent>, callback: BaseBlockCallback) {
        // Each pass shrinks the queue, because selectWaterfallAds removes every event it visits.
        // An empty batch, where all events were rejected, just moves on to the rest.
        while (event.isNotEmpty()) {
            val waterfallAds = selectWaterfallAds(placement.id, event)
            if (waterfallAds.isEmpty()) {
                continue
            }
            // A new inner block starts only while mediation has not claimed an error and no inner
            // request has succeeded. Otherwise the loop stops and mediation runs.
            if ((loadingFlag == null || loadingFlag!!.get().not()) && finishedFlag.get().not()) {
                this.isLoading = true
                LogUtil.v(StringCodec.decode(byteArrayOf(), byteArrayOf()), "(${placement.id})[block_${getBlockId()}] block inner start request, loading = $isLoading")
                // filterByCache can only shorten the batch. The ads it removes are not returned to
                // the queue.
                filterByCache(placement.id, waterfallAds)
                val block = BlockLoader(getBlockId()).apply {
                    interceptor = this@AdBlockLoader.interceptor
                    listener = callback
                    setCallback(callback)
                }
                block.startLoad(placement, waterfallAds)
                blockRequest = block
                // Returns without running mediation. The next step comes from the callback's
                // onFailure or onSuccess.
                return
            } else {
                break
            }
        }
        // Waterfall exhausted or already settled: fall back to the mediation ad.
        requestMediation(placement, callback)
    }

    private abstract inner class BaseBlockCallback(listener: AdListener2?) : ForwardingAdListener(listener), AdCallback

    private inner class InnerRequestCallback(
        private val placement: AdFormat,
        private val event: MutableCollection<AdEvent>,
        listener: AdListener2?
    ) : BaseBlockCallback(listener) {

        /**
         * Retries with the next batch. When the queue is already empty, requestBlockInner goes
         * straight to requestMediation.
         */
        override fun onFailure() {
            LogUtil.v(StringCodec.decode(byteArrayOf(), byteArrayOf()), "(${placement.id})[block_${getBlockId()}] block inner request fail, go to next request")
            requestBlockInner(
                placement,
                event,
                this
            )
        }

        override fun onLoadError(code: Int, msg: String) {
            // A null flag means mediation has not run yet, so inner errors are held back while the
            // waterfall can still continue.
            if (loadingFlag == null) {
                LogUtil.v(StringCodec.decode(byteArrayOf(), byteArrayOf()), "(${placement.id})[block_${getBlockId()}] un callback fail, wait block finish")
            } else {
                if (finishedFlag.get()) {
                    LogUtil.v(StringCodec.decode(byteArrayOf(), byteArrayOf()), "(${placement.id})[block_${getBlockId()}] un callback fail, callback success once")
                } else {
                    // Only the first error after mediation starts is forwarded. The flag is
                    // replaced each time requestMediation runs.
                    if (loadingFlag!!.compareAndSet(false, true)) {
                        super.onLoadError(code, msg)
                        LogUtil.w(StringCodec.decode(byteArrayOf(), byteArrayOf()), "(${placement.id})[block_${getBlockId()}] callback fail")
                    } else {
                        LogUtil.w(StringCodec.decode(byteArrayOf(), byteArrayOf()), "(${placement.id})[block_${getBlockId()}] un callback fail, callback fail once")
                    }
                }
            }
        }

        override fun onSuccess() {
            // Only the first inner success clears the queue and starts mediation. Later successes
            // are only logged.
            if (finishedFlag.compareAndSet(false, true)) {
                event.clear()
                LogUtil.v(StringCodec.decode(byteArrayOf(), byteArrayOf()), "(${placement.id})[block_${getBlockId()}] block inner request success, clear smart waterfall queue, and request mediation")
                requestMediation(placement, this)
            } else {
                LogUtil.v(StringCodec.decode(byteArrayOf(), byteArrayOf()), "(${placement.id})[block_${getBlockId()}] block inner request success, again")
            }
        }
    }
}
