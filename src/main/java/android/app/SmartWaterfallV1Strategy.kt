/*
 * Gates and picks a one-ad waterfall queue. A config is eligible only when its ecpm key maps to a
 * stored floor price. Selection takes the first ad of filterAboveFloor's result, unless the cache
 * for that slot already holds an ad of the same zone or one with a strictly higher ecpm. A null
 * return means no queue, and the logging changes nothing.
 */
package android.app

import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil

class SmartWaterfallV1Strategy : BaseWaterfallStrategy() {
    override fun isEligible(config: AdConfig3, adListSize: Int): Boolean {
        // The lookup runs only for a non-null key; a null key and a key with no stored value both
        // give null and make the config ineligible.
        val maxFloorPrice = config.config.ecpm?.let { ecpm ->
            AppSettings.prefs.getEcpm(ecpm)
        }
        return if (maxFloorPrice == null) {
            LogUtil.w(g2.a(byteArrayOf(), byteArrayOf()), "(" + config.config.ecpm + ")[v1] haven't floor price max, ecpm is empty")
            false
        } else {
            LogUtil.i(
                g2.a(byteArrayOf(), byteArrayOf()),
                "(" + config.config.ecpm + ")[v1] smart waterfall queue start with v1, current ecpm = $maxFloorPrice"
            )
            true
        }
    }

    override fun selectAds(
        groupedByConfig: Map<String, List<AdEvent>>,
        sortedAdList: List<AdEvent>?
    ): List<AdEvent>? {
        // 过滤出 floor 以上的 Ads
        val aboveFloor = filterAboveFloor(sortedAdList)
        // 取 floor 以后，最高ecpm 的 Ads
        val target = aboveFloor?.firstOrNull() ?: return null
        // Empty when the target has no request or ecpm; it then also serves as the slot key when
        // the target has no format id.
        val ecpmString = target.request?.config?.ecpm ?: ""
        val targetEcpm = target.getEcpm()
        if (ConfigSettings.LOG_ENABLE) {
            sortedAdList?.forEach { ads ->
                LogUtil.v(
                    g2.a(byteArrayOf(), byteArrayOf()),
                    "(" + ecpmString + ads.zoneId + ")" +
                            "[" + ads.price + "] " + ads.placement + " " + ads.platform + " " + ads.networkName
                )
            }
            LogUtil.d(
                g2.a(byteArrayOf(), byteArrayOf()),
                "(" + ecpmString + target.platform + target.zoneId + targetEcpm + ") in smart waterfall queue"
            )
        }

        // 遍历缓存广告，与目标广告进行比较:
        //   如果缓存中已有同一 zoneId 的广告，返回 null
        //   如果缓存的广告 ecpm 大于目标广告的 ecpm，返回 null
        //   否则返回目标广告
        AdManager2.INSTANCE.getAdsBySlot(target.adFormat?.id ?: ecpmString, 1)?.forEach { (_, ads) ->
            ads.forEach { cache ->
                if (cache.zoneId == target.zoneId) {
                    LogUtil.w(
                        g2.a(byteArrayOf(), byteArrayOf()),
                        "($ecpmString)[v1] clear smart waterfall queue," +
                                " target ecpm=$targetEcpm in cache advertise pool"
                    )
                    // A return inside these forEach lambdas returns from selectAds itself, so the
                    // first match ends the whole method.
                    return null
                }

                val cacheEcpm = cache.getEcpm()
                if (cacheEcpm > targetEcpm) {
                    LogUtil.w(
                        g2.a(byteArrayOf(), byteArrayOf()),
                        "($ecpmString)[v1] clear smart waterfall queue," + " cache ecpm=" +
                                cacheEcpm + " is higher than target ecpm=" + targetEcpm +
                                "  in cache advertise pool"
                    )
                    return null
                }
            }
        }
        return listOf(target)
    }
}
