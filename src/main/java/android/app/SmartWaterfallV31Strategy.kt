/*
 * Builds the v3.1 waterfall from a price-merged list and a category map. selectAds parses the
 * first merged ad's request name as a price floor. sortAndTrim re-sorts by descending ecpm and
 * cuts off the entries before the last one priced above that floor. takeTaggedEntries pulls the
 * entries of one platform out of one map entry and writes the rest back, so selectAds mutates the
 * passed map. The trimmed list comes first, the tagged entries follow, and either part may be
 * null.
 */
package android.app

import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil

/**
 * Keeps the ads from the last one priced above the first ad's configured
 * price onwards and appends the matching entries of one category.
 */
class SmartWaterfallV31Strategy : BaseWaterfallStrategy() {

    /**
     * Returns false only for strategy values 1 and 2, so every other value, including unknown
     * ones, selects v3.1.
     */
    override fun isEligible(adConfig: AdConfig3, mode: Int): Boolean {
        val configName = adConfig.name.orEmpty()
        val waterfallStrategy = adConfig.getRemoteConfig().getMaxWtfStrategy()
        return if (waterfallStrategy == 1 || waterfallStrategy == 2) {
            LogUtil.w(StringCipher.decode(byteArrayOf(), byteArrayOf()), "($configName)[v3_1] max_wtf_strategy=$waterfallStrategy != 31000, smart waterfall queue start with v1 or v2")
            false
        } else {
            LogUtil.i(StringCipher.decode(byteArrayOf(), byteArrayOf()), "($configName)[v3_1] smart waterfall queue start with v3.1")
            true
        }
    }

    override fun selectAds(categoryAds: MutableMap<String, MutableList<AdEvent>?>, mergeSortedAds: List<AdEvent>?): MutableList<AdEvent>? {
        if (ConfigSettings.LOG_ENABLE) {
            mergeSortedAds?.forEach {
                LogUtil.v(
                    StringCipher.decode(byteArrayOf(), byteArrayOf()), "(${it.request?.name})[v3_1] max(id=${it.zoneId}${it.price}, ${it.platform}) will join on smart waterfall queue"
                )
            }
        }

        val maxAd = mergeSortedAds?.firstOrNull()
        // Null when there is no first ad or its request name is not a number; sortAndTrim then
        // returns null and only the tagged entries are returned.
        val minPrice = maxAd?.request?.name?.toDoubleOrNull()
        val copyMergeSortedList = sortAndTrim(mergeSortedAds, minPrice)
        val matchedAds = takeTaggedEntries(categoryAds)
        val fillAds = mutableListOf<AdEvent>()
        // With no trimmed list, the result is the tagged entries alone, or null when none matched.
        val finalAds = if (copyMergeSortedList == null) {
            matchedAds
        } else {
            fillAds.addAll(copyMergeSortedList)
            if (matchedAds != null) {
                fillAds.addAll(matchedAds)
            }
            fillAds
        }
        if (ConfigSettings.LOG_ENABLE) {
            //打印日志
            LogUtil.d(
                StringCipher.decode(byteArrayOf(), byteArrayOf()), "(${maxAd?.request?.name}${minPrice}"
            )
            finalAds?.forEach {
                LogUtil.d(
                    StringCipher.decode(byteArrayOf(), byteArrayOf()), "(${it.request?.name})[v3_1][sort] max(id=${it.zoneId}${it.price}, ${it.platform}) in smart waterfall queue"
                )
            }
        }
        return finalAds
    }

    /**
     * Splits the entries found under the decoded key by platform. When at least one matches, the
     * non-matching entries are stored back in the map and the matches are returned. Otherwise the
     * map is unchanged and the result is null, which also happens when the key has no list.
     */
    fun takeTaggedEntries(categoryAds: MutableMap<String, MutableList<AdEvent>?>): MutableList<AdEvent>? {
        val otherAds = categoryAds[StringCipher.decode(byteArrayOf(), byteArrayOf())]
        otherAds?.let {
            val remainingAds = mutableListOf<AdEvent>()
            val matchedAds = mutableListOf<AdEvent>()
            otherAds.forEach {
                if (it.platform == StringCipher.cipher.decrypt(byteArrayOf(), byteArrayOf())) {
                    matchedAds.add(it)
                } else {
                    remainingAds.add(it)
                }
            }
            if (matchedAds.isNotEmpty()) {
                // only the remaining entries stay in the category
                categoryAds[StringCipher.cipher.decrypt(byteArrayOf(), byteArrayOf())] = remainingAds
                return matchedAds
            }
        }
        return null
    }

    fun sortAndTrim(mergeSortedAds: List<AdEvent>?, minPrice: Double?): List<AdEvent>? {
        // Returns null for a missing or empty list or a missing floor.
        if (mergeSortedAds.isNullOrEmpty() || minPrice == null) {
            return null
        }
        // Sorts a copy, so the caller's list keeps its order.
        val copyList = mergeSortedAds.sortedWith(PriceComparator<AdEvent>())
        var hitIndex: Int = -1
        // Each qualifying entry overwrites hitIndex, so it ends at the last position whose price
        // is above minPrice, not the first.
        copyList.forEachIndexed { index, adEvent ->
            if (minPrice < adEvent.price) {
                hitIndex = index
            }
        }

        // Example: prices 5, 4, 3, 1 in sorted order with minPrice 2.5 give hitIndex 2 and return
        // [3, 1]; with minPrice 9 no entry qualifies and the whole sorted list is returned.
        return if (hitIndex == -1) {
            copyList
        } else {
            copyList.subList(hitIndex, copyList.size)
        }
    }

    /**
     * Orders AdEvents by ecpm, highest first, by passing the arguments to compareValues in reverse
     * order.
     */
    class PriceComparator<T> : Comparator<Any?> {
        override fun compare(obj1: Any?, obj2: Any?): Int {
            obj1 as AdEvent
            obj2 as AdEvent
            return compareValues(obj2.ecpm, obj1.ecpm)
        }
    }

}
