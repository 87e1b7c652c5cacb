/*
 * Wraps an AppLovin MAX ad held by a RetryableAd slot and answers AdInfoProvider questions about
 * it: the filling network, the eCPM, whether it has expired, and a report string. Most answers
 * read the MaxAd stored in ad, so they give null or fallback values until setAd stores one.
 * getSdkAdName passes the raw network name through normalizeNetwork, and both trackable checks
 * switch on that normalized name. logClick and logImpression use those checks to decide whether
 * AdInterceptCounter counts an event, and they print a log line only when
 * ConfigSettings.LOG_ENABLE is on.
 */
package android.app

import android.os.SystemClock
import com.android.content.BasementManager
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil
import com.android.content.utils.blankj_util.AppUtils
import com.android.content.advertise.AdFormat
import com.applovin.mediation.MaxAd
import java.util.Locale

// The name the lines below call (on log lines that stay as they are) for AdEvent.adFormat.
fun AdEvent.getAdFormat(): AdFormat? = adFormat

// isPreloadable reads this ad's request config as config.adConfig and its format block's switch as enabled.
private val AdConfig3.enabled: Boolean
    get() = config.isEnabled

/**
 * 描述: max 广告基类
 */

abstract class BaseAd(placement: String, slot: String) : RetryableAd(placement, slot), AdInfoProvider {

    @JvmField
    var ad: MaxAd? = null
    /**
     * 30 days in milliseconds: 30*24*60*60 = 2,592,000 as Int, then times 1000L gives
     * 2,592,000,000 as Long, which avoids Int overflow.
     */
    @JvmField
    val expiryMillis = 30 * 24 * 60 * 60 * 1000L
    /**
     * Computed again on every read and used as the key that cachedAd looks up.
     */
    final override val platform: String
        get() = g2.a(byteArrayOf(), byteArrayOf())

    /**
     * Defaults to false and is open so that subclasses can opt in.
     */
    open fun shouldRetry() = false

    private val config: BaseAd
        get() = this
    /**
     * A null request makes isPreloadable return false, because null?.enabled is not equal to true.
     */
    private val adConfig: AdConfig3?
        get() = request

    init {
        // Runs once per instance, before any subclass constructor body.
        setRetryEnabled(true)
    }

    override fun isPreloadable(): Boolean =
        config?.adConfig?.enabled == true && placement == g2.a(byteArrayOf(), byteArrayOf())

    /**
     * elapsedRealtime is monotonic since boot, so wall-clock changes do not affect expiry. With
     * the default duration, an ad loaded at 1,000 ms expires once the clock reaches 2,592,001,000
     * ms.
     */
    final override fun isExpired(): Boolean =
        SystemClock.elapsedRealtime() - loadedAtMillis >= getExpiryDuration()
    /**
     * The slot must be a MaxAdapter; any other type, or null, makes the cast throw.
     */
    internal val cachedAd: MaxAdapter
        get() = AdManager2.INSTANCE.getSlot(platform) as MaxAdapter

    /** The MAX placement a show reports: the scene the ad is shown in, blank when none. */
    fun getMaxPlacement(): String = scene ?: ""

    /** The mediated network that filled the ad, and the other names the log lines give it. */
    val networkName2: String?
        get() = getSlotAdName()
    /**
     * Returns the raw MAX network name, not the normalized one that getSdkAdName gives.
     */
    fun getSourcePlatform(): String? = networkName2

    fun getDisplayName(): String = placement

    fun getDescription(): String = placement

    /**
     * Delegates to getEcpm, so it reports a price and not any text.
     */
    fun getNetworkSuffix(): Double = getEcpm()

    /**
     * Override this to shorten or lengthen the lifetime that isExpired checks.
     */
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
        // Copies the field once, so a concurrent setAd cannot swap the ad partway through the
        // build.
        val maxAd = this.ad
        var placementName: String? = null
        val subAdId = maxAd?.networkPlacement
        val extras = extras
        // With no extras, or no entry under the key, placementName stays null.
        if (extras != null) {
            val value = extras[g2.a(byteArrayOf(), byteArrayOf())]
            if (value != null) {
                placementName = value.toString()
            }
        }
        val manager = BasementManager
        // Kotlin string concatenation prints any null part, such as a missing subAdId, as the text
        // null, so the result is never null.
        return "sub_ad_id:" + subAdId + "#placement_name:" + placementName + "" + manager.mediaSource + "" +
            manager.campaign + "#u_vcode:" + AppUtils.getAppVersionCode() + "#u_abtest:" +
            manager.abGroupId + "#u_adtest:" + AdTestMode.current() + "" + manager.androidId + "" +
            manager.gaId
    }

    /**
     * 是否可点击埋点
     */
    fun isClickTrackable(): Boolean {
        val network = getSdkAdName()
        // The first branch matches one exact normalized name. A null name skips that branch and is
        // handed to isFbMonitored.
        return when (network) {
            g2.a(byteArrayOf(), byteArrayOf())
                -> true
            else
                -> ConfigSettings.LOG_ENABLE && MonitorSettings.isFbMonitored(network)
        }
    }

    /**
     * 是否可展示埋点
     */
    fun isImpressionTrackable(): Boolean {
        val network = getSdkAdName()
        return when (network) {
            // Same shape as isClickTrackable, but the fallback asks isAdmobMonitored.
            g2.a(byteArrayOf(), byteArrayOf())
                -> true
            else
                -> ConfigSettings.LOG_ENABLE && MonitorSettings.isAdmobMonitored(network)
        }
    }

    fun logClick() {
        // The impression check is tried first; the click check is used only when it fails, so at
        // most one recordClick runs per call.
        if (isImpressionTrackable()) {
            // Counting happens before the LOG_ENABLE check, so clicks are recorded whether or not
            // logging is on.
            AdInterceptCounter.recordClick(getAdFormat()?.id, g2.a(byteArrayOf(), byteArrayOf()))
            if (!ConfigSettings.LOG_ENABLE) {
                return
            }
            // Reads the count back after recording, so the log shows the total including this
            // click.
            val clickCount = AdInterceptCounter.getClickCount(getAdFormat()?.id, g2.a(byteArrayOf(), byteArrayOf()))
            LogUtil.v(
                g2.a(byteArrayOf(), byteArrayOf()),
                "[max(fb/admob)](${getAdFormat()?.id}) fn_click_c=$clickCount"
            )
        } else if (isClickTrackable()) {
            // Same steps as the branch above, with a different log line format.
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
        // Uses the same branch order as logClick, but records shows instead of clicks.
        if (isImpressionTrackable()) {
            // Recorded before the logging check, as in logClick.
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

    /**
     * Same value as getSdkAdExtra; both are null when no ad is stored.
     */
    override fun getSlotAdExtra(): String? = getAd()?.networkPlacement

    /**
     * Returns the normalized label. getSlotAdName returns the raw name.
     */
    override fun getSdkAdName(): String? {
            val networkName = getAd()?.networkName
            return normalizeNetwork(networkName)
        }
    override fun getSlotAdName(): String? = getAd()?.networkName

    /**
     * Delegates the decision to AdInfoProvider.DefaultFlags with this ad.
     */
    override fun isFallbackEnabled(): Boolean = AdInfoProvider.DefaultFlags.shouldUseFallback(this)

    /**
     * 获取广告位
     */
    override fun getSdkAdExtra(): String? = getAd()?.networkPlacement

    /**
     * 获取广告 eCPM(单次收益 * 1000), 无广告时取默认价格
     *
     * @return  Double
     */
    final override fun fetchEcpm(): Double {
        val ad = getAd()
        return ValueParser.toDoubleOrZero(if (ad == null) getDefaultPrice() else (ad.revenue * 1000))
    }

    private fun normalizeNetwork(str: String?): String? {
        // A null name stays null and is never matched.
        if (str == null) return null
        // Lowercases with the device default locale, then applies one replacement before any
        // matching.
        val lowerCase =
            str.lowercase(Locale.getDefault())
                .replace(g2.a(byteArrayOf(), byteArrayOf()), g2.a(byteArrayOf(), byteArrayOf()))
        // The checks run top to bottom and the first substring hit wins. Order matters when a name
        // contains more than one key; reordering these blocks can change the label.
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
        // If no key matches, the original string is returned unchanged, not the lowercased copy.
        return if (lowerCase.contains(g2.a(byteArrayOf(), byteArrayOf()))) {
            g2.a(byteArrayOf(), byteArrayOf())
        } else str
    }
}
