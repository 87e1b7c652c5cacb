/*
 * When user level control is on, splits one list of the map into entries whose platform matches a
 * decoded name and the rest. The rest are stored under a key, and the matches go to the first
 * eligible waterfall strategy, whose selection is appended to another list. The input map is
 * returned unchanged when control is off or nothing matches; otherwise a modified copy is
 * returned.
 */
package android.app

import com.android.content.log.LogUtil

/**
 * BidFilter used when max user level control is enabled: moves the matching ads out of
 * one list of the map and appends what the first eligible strategy selects from them
 * to another list.
 */
class MaxFloorPriceFilter : AdManager.BidFilter {

    /**
     * The order matters: the strategies are tried V31, then V2, then V1, and the first eligible
     * one wins.
     */
    val filters = listOf<BaseWaterfallStrategy>(
        SmartWaterfallV31Strategy(),
        SmartWaterfallV2Strategy(),
        SmartWaterfallV1Strategy()
    )

    override fun filterAds(
        map: Map<String, List<AdEvent>>,
        adConfig: AdConfig3,
        i: Int
    ): Map<String, List<AdEvent>> {
        if (!adConfig.getUserLevelConfig().isMaxUserLevelCtrl()) {
            LogUtil.d(StringCipher.decode(byteArrayOf(), byteArrayOf()), "(${adConfig.getAdUnitId()}) haven't floor price max, max_user_level_ctrl=false")
            return map
        }

        val sourceList = map[StringCipher.decode(byteArrayOf(), byteArrayOf())]
        val biddingList = sourceList?.filter { it.platform == StringCipher.decode(byteArrayOf(), byteArrayOf()) }
        if (biddingList.isNullOrEmpty()) {
            LogUtil.w(StringCipher.decode(byteArrayOf(), byteArrayOf()), "(${adConfig.getAdUnitId()}) haven't floor price max, max_user_level_ctrl=true, but non-bidder haven't max ad unit")
            return map
        }

        // A copy is taken so the caller's map is not mutated.
        val modifiedMap = map.toMutableMap()
        val nonBiddingKey = StringCipher.decode(byteArrayOf(), byteArrayOf())
        val nonBiddingList = sourceList?.filterNot { it.platform == StringCipher.decode(byteArrayOf(), byteArrayOf()) }
        // sourceList cannot be null here because biddingList was non-empty, so orEmpty only
        // satisfies the type.
        modifiedMap[nonBiddingKey] = nonBiddingList.orEmpty()

        var autoList: Collection<AdEvent>? = null
        // If no strategy is eligible, autoList stays null and the copy holding only the split is
        // returned.
        for (filter in filters) {
            if (filter.isEligible(adConfig, i)) {
                autoList = filter.selectAds(modifiedMap, biddingList)
                break
            }
        }

        if (autoList.isNullOrEmpty()) {
            return modifiedMap
        }

        val currentList = modifiedMap[StringCipher.decode(byteArrayOf(), byteArrayOf())]?.toMutableList()
        val targetKey = StringCipher.decode(byteArrayOf(), byteArrayOf())
        // The selection is appended to a mutable copy of the existing target list, or becomes the
        // whole list when that key is absent.
        modifiedMap[targetKey] = currentList?.apply { addAll(autoList) } ?: autoList.toMutableList()

        return modifiedMap
    }
}
