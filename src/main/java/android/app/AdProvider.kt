/*
 * Wraps the Google Mobile Ads SDK as a ListenerSupport provider. setConfig starts SDK
 * initialization once. When the SDK callback runs, the provider marks itself available, logs each
 * adapter's initialization state if logging is on, and notifies listeners. The load, preload and
 * bid hooks build ad objects bound to the topmost live activity, or to the constructor context if
 * none is alive. The cache and show hooks return null.
 */
package android.app

import android.content.Context
import com.android.content.BasementManager
import com.android.content.advertise.widget.NativeLayout
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil
import com.android.content.utils.blankj_util.ActivityUtils
import com.google.android.gms.ads.MobileAds

class AdProvider constructor(
    private val context: Context
) : ListenerSupport() {
    /**
     * initStarted blocks repeated initialize calls, while initialized turns true only inside the
     * SDK callback, so isAvailable stays false in between.
     */
    private var initStarted = false
    private var initialized = false
    override fun isAvailable() = initialized

    /**
     * Returns the topmost activity that is still alive, or the constructor context if there is none.
     */
    fun currentContext(): Context {
        val activityList = BasementManager.activityList
        if (activityList.isEmpty()) {
            return context
        }
        // Walks the list from the end, so the most recently added activity that is still alive
        // wins.
        for (i in activityList.size - 1 downTo 0) {
            val activity = activityList[i]
            if (ActivityUtils.isActivityAlive(activity)) {
                return activity
            }
        }
        return context
    }

    override fun setConfig(config: InitParams) {
        // Any later call returns here even if the first initialization has not finished yet, and
        // its config is ignored.
        if (initStarted) {
            return
        }
        initStarted = true
        MobileAds.initialize(context) {
            initialized = true
            if (ConfigSettings.LOG_ENABLE) {
                LogUtil.d(
                    TextCipher.decode(byteArrayOf(), byteArrayOf()),
                    TextCipher.decode(byteArrayOf(), byteArrayOf())
                )
                val statusMap = it.adapterStatusMap
                for (adapterClass in statusMap.keys) {
                    val status = statusMap[adapterClass]
                    LogUtil.v(
                        TextCipher.decode(byteArrayOf(), byteArrayOf()),
                        "[initialized][${status?.initializationState!!.name}] $adapterClass"
                    )
                }
            }
            // Runs after initialized is set, so listeners already see isAvailable return true.
            notifyInitialized()
        }
    }

    override fun getAdCount(): Int
        = 1

    override fun setNativeLayout(layout: NativeLayout) { }

    /**
     * Each create call reads currentContext at that moment, so an ad created while no activity is
     * alive is bound to the constructor context.
     */
    override fun createAdForLoad(loadConfig: AdLoadConfig): AdEvent {
        return RewardedAdAdapter(currentContext(), loadConfig)
    }

    override fun createAdForCache(loadConfig: AdLoadConfig): AdEvent? {
        return null
    }

    override fun createAdForPreload(loadConfig: AdLoadConfig): AdEvent {
        return AdManagerBannerAd(currentContext(), loadConfig)
    }

    override fun createAdForBid(loadConfig: AdLoadConfig): AdEvent {
        return AdMobInterstitialAdapter(currentContext(), loadConfig)
    }

    override fun createAdForShow(loadConfig: AdLoadConfig): AdEvent? {
        return null
    }

    /**
     * The provider name is the SDK version string.
     */
    override fun getName(): String
        = MobileAds.getVersion().toString()

}
