package android.app

import android.os.SystemClock
import com.android.content.BasementManager
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil
import com.android.content.utils.blankj_util.AppUtils
import com.applovin.mediation.MaxAd
import java.util.Locale

/**
 * 描述: max 广告基类
 */

abstract class BaseAd(placement: String, slot: String) : RetryableAd(placement, slot), AdEventExtended {

    @JvmField
    var ad: MaxAd? = null
    @JvmField
    val expiryMillis = 30 * 24 * 60 * 60 * 1000L
    final override val platform: String
        get() = g2.a(byteArrayOf(), byteArrayOf())

    override fun shouldRetry() = false

    init {
        isRetryable = true
    }

    override fun isPreloadable(): Boolean =
        config?.adConfig?.enabled == true && placement == g2.a(byteArrayOf(), byteArrayOf())

    final override val isExpired: Boolean
        get() = SystemClock.elapsedRealtime() - loadedAtMillis >= getExpiryDuration()
    val cachedAd: MaxAdapter
        get() = AdManager.getSlot(platform) as MaxAdapter

    open fun getExpiryDuration(): Long {
        return expiryMillis
    }

    fun getAd(): MaxAd? {
        return ad
    }

    fun setAd(ad: MaxAd?) {
        this.ad = ad
    }

    /**
     * 广告信息: 网络广告位、来源、版本、分组等
     */
    fun buildAdInfo(): String {
        val maxAd = this.ad
        var placementName: String? = null
        val subAdId = maxAd?.networkPlacement
        val extras = getExtras()
        if (extras != null) {
            val value = extras[g2.a(byteArrayOf(), byteArrayOf())]
            if (value != null) {
                placementName = value.toString()
            }
        }
        val manager = BasementManager
        return "sub_ad_id:" + subAdId + "#placement_name:" + placementName + "" + manager.mediaSource + "" +
            manager.campaign + "#u_vcode:" + AppUtils.getAppVersionCode() + "#u_abtest:" +
            manager.abGroupId + "#u_adtest:" + AdTestMode.current() + "" + manager.androidId + "" +
            manager.gaId
    }

    /**
     * 是否可点击埋点
     */
    fun isClickTrackable(): Boolean {
        val network = normalizedNetwork
        return when (network) {
            g2.a(byteArrayOf(), byteArrayOf())
                -> true
            else
                -> ConfigSettings.LOG_ENABLE && MonitorSettings.isClickMonitored(network)
        }
    }

    /**
     * 是否可展示埋点
     */
    fun isImpressionTrackable(): Boolean {
        val network = normalizedNetwork
        return when (network) {
            g2.a(byteArrayOf(), byteArrayOf())
                -> true
            else
                -> ConfigSettings.LOG_ENABLE && MonitorSettings.isImpressionMonitored(network)
        }
    }

    fun logClick() {
        if (isImpressionTrackable()) {
            AdInterceptCounter.recordClick(getAdFormat()?.id, g2.a(byteArrayOf(), byteArrayOf()))
            if (!ConfigSettings.LOG_ENABLE) {
                return
            }
            val clickCount = AdInterceptCounter.getClickCount(getAdFormat()?.id, g2.a(byteArrayOf(), byteArrayOf()))
            LogUtil.v(
                g2.a(byteArrayOf(), byteArrayOf()),
                "[max(fb/admob)](${getAdFormat()?.id}) fn_click_c=$clickCount"
            )
        } else if (isClickTrackable()) {
            AdInterceptCounter.recordClick(getAdFormat()?.id, g2.a(byteArrayOf(), byteArrayOf()))
            if (!ConfigSettings.LOG_ENABLE) {
                return
            }
            val clickCount = AdInterceptCounter.getClickCount(getAdFormat()?.id, g2.a(byteArrayOf(), byteArrayOf()))
            LogUtil.v(
                g2.a(byteArrayOf(), byteArrayOf()),
                "[max(fb/admob)](${getAdFormat()?.id})$clickCount"
            )
        }
    }

    fun logImpression() {
        if (isImpressionTrackable()) {
            AdInterceptCounter.recordShow(getAdFormat()?.id, g2.a(byteArrayOf(), byteArrayOf()))
            if (!ConfigSettings.LOG_ENABLE) {
                return
            }
            val showCount = AdInterceptCounter.getShowCount(getAdFormat()?.id, g2.a(byteArrayOf(), byteArrayOf()))
            LogUtil.v(
                g2.a(byteArrayOf(), byteArrayOf()),
                "[max(fb/admob)](${getAdFormat()?.id})$showCount"
            )
        } else if (isClickTrackable()) {
            AdInterceptCounter.recordShow(getAdFormat()?.id, g2.a(byteArrayOf(), byteArrayOf()))
            if (!ConfigSettings.LOG_ENABLE) {
                return
            }
            val showCount = AdInterceptCounter.getShowCount(getAdFormat()?.id, g2.a(byteArrayOf(), byteArrayOf()))
            LogUtil.v(
                g2.a(byteArrayOf(), byteArrayOf()),
                "[max(fb/admob)](${getAdFormat()?.id})$showCount"
            )
        }
    }

    override val networkPlacement: String?
        get() = getAd()?.networkPlacement
    override val normalizedNetwork: String?
        get() {
            val networkName = getAd()?.networkName
            return normalizeNetwork(networkName)
        }
    override val networkName: String?
        get() = getAd()?.networkName

    /**
     * 获取广告位
     */
    override val placementName: String?
        get() = getAd()?.networkPlacement

    /**
     * 获取广告 eCPM(单次收益 * 1000), 无广告时取默认价格
     *
     * @return  Double
     */
    final override fun getEcpm(): Double {
        val ad = getAd()
        return (if (ad == null) this.defaultPrice else (ad.revenue * 1000)).toDoubleOrZero()
    }

    private fun normalizeNetwork(str: String?): String? {
        if (str == null) return null
        val lowerCase =
            str.lowercase(Locale.getDefault())
                .replace(g2.a(byteArrayOf(), byteArrayOf()), g2.a(byteArrayOf(), byteArrayOf()))
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            return g2.a(byteArrayOf(), byteArrayOf())
        }
        return if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            g2.a(byteArrayOf(), byteArrayOf())
        } else str
    }
}
