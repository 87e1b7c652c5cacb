/*
 * Loads the ads of one block by walking a queue of ad events one at a time and reports the overall
 * result through a single callback. loadBlock looks at the head event. If the ad manager already
 * caches an ad for the format in the same zone, the event counts as loaded, is removed, and
 * loadBlock recurses. Otherwise it starts an AdLoader3 and returns. The listener built in
 * startLoad removes the finished ad and continues the walk after either success or failure, so
 * loads run strictly one after another. When the queue is empty, the callback gets onSuccess if
 * any event was cached or loaded, otherwise onFailure.
 */
package android.app

import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil

class BlockLoader(private val blockId: String) : AbstractLoader() {
    /**
     * Set true by a cache hit or a successful load; the shown code never sets it back to false.
     */
    private var loaded = false
    /**
     * Fires once when the queue drains and is then cleared, so a later empty-queue pass notifies
     * nobody.
     */
    private var callback: AdCallback? = null
    override fun release() {
    }
    fun setCallback(callback: AdCallback?) {
        this.callback = callback
    }

    private fun loadBlock(
        format: AdFormat,
        queueList: MutableCollection<AdEvent>,
        loadListener: AdLoader3.LoadListener
    ) {
        if (queueList.isEmpty()) {
            if (loaded) {
                callback?.onSuccess()
            } else {
                callback?.onFailure()
            }
            callback = null
            return
        }
        // The cached ads for the format are fetched and their per-key value lists are flattened
        // into one list.
        val loadedAds = AdManager2.INSTANCE.getAdsBySlot(format.id, 1)
        val cacheAds =
            loadedAds?.entries?.flatMapTo(ArrayList()) { it.value }
        val event = queueList.first()
        // Only cached ads in the head event's zone count as a hit; a null lookup result is treated
        // as a miss.
        val loadedQueue = cacheAds?.filterTo(ArrayList()) {
            it.zoneId == event.zoneId
        }
        if (loadedQueue.isNullOrEmpty()) {
            // On a miss, one loader is started and this call returns; the listener resumes the
            // walk when the load finishes.
            val loader = AdLoader3(event)
            loader.bindListener(loadListener)
            loader.load(format)
            LogUtil.d(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                "(${format.id})[block_${blockId}_inner](zoneId=${event.zoneId})[${event.price}] ${event.placement} ${event.platform} ${event.networkName} start load..."
            )
        } else {
            loaded = true
            // The head is removed before recursing so that the next pass sees the following event.
            // For example, if the first two of three events are cached, only the third is loaded.
            queueList.remove(event)
            LogUtil.i(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                "(${format.id})[block_${blockId}_inner](zoneId=${event.zoneId})[${event.price}] ${event.placement} ${event.platform} ${event.networkName} has cache, set success = $loaded, go to next"
            )
            loadBlock(format, queueList, loadListener)
        }
    }

    override fun startLoad(
        format: AdFormat,
        queueList: MutableCollection<AdEvent>
    ) {
        // The same listener instance is passed back into every recursive call, so one object
        // handles every event of the queue and wraps the inherited listener.
        loadBlock(format, queueList, object : AdLoader3.LoadListener(listener) {
            override fun onLoaded(loader: AdLoader3) {
                loaded = true
                val ad = loader.ad
                // remove is false when the ad is no longer queued, e.g. a late result for an event
                // already handled; then the walk is not continued a second time.
                val needGoNext = queueList.remove(ad)
                // The outer listener is told about the loaded ad even when it has already left the
                // queue.
                listener?.onAdLoaded(ad)
                if (needGoNext) {
                    LogUtil.d(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        "(${format.id})[block_${blockId}_inner](zoneId=${ad.zoneId})[${ad.price}] ${ad.placement} ${ad.platform} ${ad.networkName} load success, set success = $loaded, and go to next"
                    )
                    loadBlock(format, queueList, this)
                } else {
                    LogUtil.v(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        "(${format.id})[block_${blockId}_inner](zoneId=${ad.zoneId})[${ad.price}] ${ad.placement} ${ad.platform} ${ad.networkName} load success, ignore"
                    )
                }
            }

            override fun onFailed(loader: AdLoader3, err: Int, errMsg: String) {
                val ad = loader.ad
                // A failure leaves loaded untouched, so a block in which every event fails and
                // nothing was cached ends with onFailure.
                val needGoNext = queueList.remove(ad)
                if (needGoNext) {
                    LogUtil.d(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        "(${format.id})[block_${blockId}_inner](zoneId=${ad.zoneId})[${ad.price}] ${ad.placement} ${ad.platform} ${ad.networkName} load fail($err-$errMsg), and go to next"
                    )
                    loadBlock(format, queueList, this)
                } else {
                    LogUtil.v(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        "(${format.id})[block_${blockId}_inner](zoneId=${ad.zoneId})[${ad.price}] ${ad.placement} ${ad.platform} ${ad.networkName} load fail($err-$errMsg), ignore"
                    )
                }
            }
        })
    }
}
