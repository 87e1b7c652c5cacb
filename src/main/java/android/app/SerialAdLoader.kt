/*
 * Loads ads one unit at a time. startLoad picks the first unit the interceptor does not reject and
 * starts an AdLoader3 for it. SerialLoadListener then moves on to the next remaining unit each
 * time a load fails. The loader's isLoading flag is shared with the listener, which sets it true
 * while a unit loads and false once one succeeds or no unit is left. If nothing can be loaded,
 * error 801 is reported.
 */
package android.app

import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil

class SerialAdLoader : AbstractLoader() {

    /**
     * A new SerialLoadListener is built on each call, so its list of remaining units and its error
     * flag start fresh for every load cycle.
     */
    override fun startLoad(format: AdFormat, units: MutableCollection<AdEvent>) {
        val listener = SerialLoadListener(
            units = units,
            loader = this,
            format = format,
            loadListener = this.listener,
        )
        val adUnit = pickAdToLoad(format.id, units)
        adUnit?.let {
            isLoading = true
            AdLoader3(it).apply {
                bindListener(listener)
                load(format)
            }
        } ?: this.listener?.onLoadFailed(801, "no ad unit left to load")
    }

    // 选取广告进行加载
    fun pickAdToLoad(adFormat: String, units: Collection<AdEvent>): AdEvent? {
        // Units are tried in iteration order and the first accepted one is returned, so the order
        // of the collection sets the priority.
        val iterator = units.iterator()
        val interceptor = interceptor
        while (iterator.hasNext()) {
            var unit = iterator.next()
            if (interceptor != null) {
                // The interceptor may return a replacement unit, or null to skip this one. For
                // example, with units A, B and C and an interceptor that rejects A, B (or its
                // replacement) is returned and C is not examined.
                val newUnit = interceptor.intercept(unit)
                if (newUnit == null) {
                    LogUtil.w(StringDecoder2.decode(
                        byteArrayOf(),
                        byteArrayOf(),
                    ),
                        "($adFormat, zoneId=${unit.zoneId}) [serial${
                            if (unit.placement == StringDecoder2.decode(
                                    byteArrayOf(),
                                    byteArrayOf(),
                                )
                            ) "_${unit.getNetworkName()}" else ""
                        } ${unit.getNetworkName()} ${unit.platform} intercept, pass")
                    continue
                } else {
                    unit = newUnit
                }
            }
            LogUtil.i(StringDecoder2.decode(
                byteArrayOf(),
                byteArrayOf(),
            ),
                "($adFormat, zoneId=${unit.zoneId}) [serial${
                    if (unit.placement == StringDecoder2.decode(
                            byteArrayOf(),
                            byteArrayOf(),
                        )
                    ) "_${unit.getNetworkName()}" else ""
                }] ${unit.placement} ${unit.getNetworkName()} ${unit.platform} start serial load, isLoading = true")
            return unit
        }
        return null
    }

    class SerialLoadListener(
        units: Collection<AdEvent>,
        private val loader: SerialAdLoader,
        private val format: AdFormat,
        loadListener: AdListener2?,
    ) : AdLoader3.LoadListener(loadListener) {

        /**
         * Works on a copy, so removing tried units never changes the collection passed to
         * startLoad.
         */
        private val remaining = units.toMutableList()
        /**
         * Ensures onLoadFailed fires at most once for this listener, even if onFailed runs again
         * after the list is exhausted.
         */
        private var notifyError = true

        override fun onLoaded(loader: AdLoader3) {
            val unit = loader.ad
            remaining.remove(unit)
            events?.onAdLoaded(unit)
            this.loader.isLoading = false
            LogUtil.d(
                StringDecoder2.decode(
                    byteArrayOf(),
                    byteArrayOf(),
                ),
                "(${format.id}, zoneId=${unit.zoneId}) ${unit.placement} ${unit.getNetworkName()} ${unit.platform} load success ,loading = ${this.loader.isLoading}",
            )
        }

        override fun onFailed(loader: AdLoader3, errorCode: Int, errorMessage: String) {
            val unit = loader.ad
            // The failed unit is dropped before picking, so it is never retried. Units the
            // interceptor skipped stay in remaining and are offered to it again on each later
            // failure.
            remaining.remove(unit)
            val nextUnit = this.loader.pickAdToLoad(format.id, remaining)
            if (nextUnit == null) {
                this.loader.isLoading = false
                if (notifyError) {
                    notifyError = false
                    events?.onLoadFailed(
                        801,
                        StringDecoder2.decode(
                            byteArrayOf(),
                            byteArrayOf(),
                        ),
                    )
                }
            } else {
                this.loader.isLoading = true
                AdLoader3(nextUnit).apply {
                    // The same listener is rebound, so its remaining list and notifyError flag
                    // carry across every unit tried in this cycle.
                    bindListener(this@SerialLoadListener)
                    load(format)
                }
            }
            LogUtil.d(
                StringDecoder2.decode(
                    byteArrayOf(),
                    byteArrayOf(),
                ),
                "(${format.id}, zoneId=${unit.zoneId}) ${unit.placement} ${unit.getNetworkName()} ${unit.platform} load fail ,loading = ${this.loader.isLoading}",
            )
        }

    }

    /**
     * The loader holds no resources of its own, so there is nothing to release.
     */
    override fun release() {
    }

}
