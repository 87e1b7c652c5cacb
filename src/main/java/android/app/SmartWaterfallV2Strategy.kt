/*
 * Gates the waterfall queue by reason, price and time. Eligibility needs max_wtf_strategy 2 and a
 * stored floor price for the placement. Load types 0 and 1 always start a queue. Other types start
 * one only when the impression ecpm differs from the current one or more than two minutes have
 * passed since the last start. Every start records lastQueueStartTime, the state shared across
 * calls, and selection returns every above-floor ad.
 */
package android.app

import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil
import java.util.concurrent.TimeUnit

class SmartWaterfallV2Strategy : BaseWaterfallStrategy() {
    /**
     * Time of the last queue start in this instance, 0 until the first. With 0, the first call of
     * another type passes the interval test, since the current time minus 0 is far above two
     * minutes.
     */
    private var lastQueueStartTime: Long = 0

    override fun isEligible(config: AdConfig3, type: Int): Boolean {
        val zoneId = config.getPlacementName() ?: ""
        // Any other strategy value makes the config ineligible, whatever the price.
        if (config.getRemoteConfig().getMaxWtfStrategy() != 2) {
            LogUtil.i(g2.a(byteArrayOf(), byteArrayOf()), "($zoneId)[v2] max_wtf_strategy=${config.getRemoteConfig().getMaxWtfStrategy()} != 2, smart waterfall queue start with v1")
            return false
        }
        val settings = AppSettings.instance
        val currentECPM = settings.getEcpm(zoneId)
        if (currentECPM == null) {
            LogUtil.w(g2.a(byteArrayOf(), byteArrayOf()), "($zoneId)[v2] haven't floor price max, ecpm is empty")
            return false
        }
        when (type) {
            0 -> {
                LogUtil.i(g2.a(byteArrayOf(), byteArrayOf()), "($zoneId)[v2] load advertise form app, smart waterfall queue start with v2, ecpm is $currentECPM")
                lastQueueStartTime = System.currentTimeMillis()
                return true
            }

            1 -> {
                LogUtil.i(g2.a(byteArrayOf(), byteArrayOf()), "($zoneId)[v2] load advertise form advertise close, smart waterfall queue start with v2, ecpm is $currentECPM")
                lastQueueStartTime = System.currentTimeMillis()
                return true
            }

            2 -> {
                LogUtil.d(g2.a(byteArrayOf(), byteArrayOf()), "($zoneId) load advertise form looper")
            }

            else -> {
                LogUtil.d(g2.a(byteArrayOf(), byteArrayOf()), "($zoneId) load advertise form $type ")
            }
        }
        // A differing stored impression ecpm is cleared, so one change starts one queue and the
        // next call falls to the timer. For example, 1.5 against a current 2.0 starts a queue; 2.0
        // against 2.0, or null, goes on to the interval check.
        val lastECPM = settings.getImpressionEcpm(zoneId)
        LogUtil.d(g2.a(byteArrayOf(), byteArrayOf()), "($zoneId" + lastECPM + ", current ecpm: " + currentECPM)
        if (lastECPM != null && lastECPM != currentECPM) {
            settings.setImpressionEcpm(zoneId, null)
            LogUtil.i(g2.a(byteArrayOf(), byteArrayOf()), "($zoneId" + lastECPM + " != " + currentECPM + " , ecpm on changed, smart waterfall queue start with v2, ecpm is $currentECPM")
            lastQueueStartTime = System.currentTimeMillis()
            return true
        }
        val current = System.currentTimeMillis()
        // Two minutes is 120000 ms, and since must be strictly greater. For example, with the last
        // start at t, a call at t+120000 is refused and one at t+120001 starts a queue.
        val delta = TimeUnit.MINUTES.toMillis(2L)
        val since = current - lastQueueStartTime
        if (ConfigSettings.LOG_ENABLE) {
            LogUtil.d(
                g2.a(byteArrayOf(), byteArrayOf()),
                "($zoneId) smart waterfall v2 interval: ${delta / 1000}s, last time: ${
                    (
                        lastQueueStartTime
                    ).millisToString()
                }, current time : ${current.millisToString()}"
            )
        }
        if (since > delta) {
            LogUtil.i(g2.a(byteArrayOf(), byteArrayOf()), "($zoneId)[v2] out of smart waterfall v2 interval, smart waterfall queue start with v2, ecpm is $currentECPM")
            lastQueueStartTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    /**
     * Returns the whole above-floor list with no cache comparison; the loops below only log.
     */
    override fun selectAds(map: Map<String, MutableList<AdEvent>?>, list: List<AdEvent>?): List<AdEvent>? {
        val filtered = filterAboveFloor(list)
        if (ConfigSettings.LOG_ENABLE) {
            if (list != null) {
                for (ad in list) {
                    LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), "(${ad.request?.getPlacementName() + ad.getZoneId()})[${ad.getEcpm()}] ${ad.placement} ${ad.adFormat?.label} ${ad.getNetworkName()}")
                }
            }
            if (filtered != null) {
                for (ad2 in filtered) {
                    LogUtil.d(g2.a(byteArrayOf(), byteArrayOf()), "(${ad2.request?.getPlacementName() + ad2.adFormat?.label + ad2.getZoneId() + ad2.slotId}) in smart waterfall queue")
                }
            }
        }
        return filtered
    }
}
