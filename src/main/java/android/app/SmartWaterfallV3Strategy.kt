/*
 * Builds the v3 waterfall. selectAds sorts the merged ads with the inherited sortByPrice, then
 * splits one category map entry by platform. Matching entries are appended after the sorted ads
 * and the non-matching ones are written back into the map, so the call mutates its argument. With
 * no matches, the sorted list is returned as it is.
 */
package android.app

import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil

/**
 * Sorts the ads by price and moves the matching entries of one category
 * behind them.
 */
class SmartWaterfallV3Strategy : BaseWaterfallStrategy() {

    /**
     * Returns false only for strategy values 1 and 2; any other value selects v3.
     */
    override fun isEligible(adConfig: AdConfig3, mode: Int): Boolean {
        val configName = adConfig.name.orEmpty()
        val waterfallStrategy: Int = adConfig.getRemoteConfig().getMaxWtfStrategy()
        return if (waterfallStrategy == 1 || waterfallStrategy == 2) {
            LogUtil.w(StringCipher.decode(byteArrayOf(), byteArrayOf()), "($configName)[v3] max_wtf_strategy=$waterfallStrategy != 3, smart waterfall queue start with v1 or v2")
            false
        } else {
            LogUtil.i(StringCipher.decode(byteArrayOf(), byteArrayOf()), "($configName)[v3] smart waterfall queue start with v3")
            true
        }
    }

    override fun selectAds(categoryAds: MutableMap<String, MutableList<AdEvent>?>, mergeSortedAds: List<AdEvent>?): MutableList<AdEvent>? {
        val allAds = sortByPrice(mergeSortedAds)
        if (ConfigSettings.LOG_ENABLE) {
            //打印日志
            allAds?.forEach {
                LogUtil.d(StringCipher.decode(byteArrayOf(), byteArrayOf()), "(${it.request?.name})[v3] max(id=${it.zoneId}${it.price}) in smart waterfall queue")
            }
        }
        val otherAds = categoryAds[StringCipher.decode(byteArrayOf(), byteArrayOf())]
        // A missing category list, or one without matching entries, leaves the map unchanged.
        otherAds?.let {
            val remainingAds = mutableListOf<AdEvent>()
            val matchedAds = mutableListOf<AdEvent>()
            otherAds.forEach {
                if (it.platform == StringCipher.decode(byteArrayOf(), byteArrayOf())) {
                    matchedAds.add(it)
                } else {
                    remainingAds.add(it)
                }
            }
            if (matchedAds.isNotEmpty()) {
                // only the remaining entries stay in the category
                categoryAds[StringCipher.decode(byteArrayOf(), byteArrayOf())] = remainingAds
                // Appends to a new copy of the sorted list; if sortByPrice returned null, the
                // matches alone are returned.
                return (allAds?.toMutableList())?.apply {
                    this.addAll(matchedAds)
                } ?: matchedAds
            }
        }

        return allAds
    }
}
