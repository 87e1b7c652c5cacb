/*
 * Connects the AppLovin MAX SDK to the shared ad manager. setConfig starts the SDK once and, when
 * configured, the Amazon loader; the createAdFor methods then build an ad object for each mode
 * from a load config. For load and bid, the config first passes through two source interceptors
 * and the SDK retry policy, and retries are switched off on the ad when RequestUtil says so. The
 * lateinit sdk field is the shared state, so any method that reads it must run after setConfig has
 * supplied an app id.
 */
package android.app

import android.content.Context
import android.os.SystemClock
import com.android.content.advertise.widget.NativeLayout
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil
import com.applovin.impl.sdk.AppLovinSdkInitializationConfigurationImpl
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk

/**
 * MAX 广告适配器实现。
 * 负责 SDK 初始化、广告创建和竞价策略实现。
 */
internal class MaxAdapter(private val context: Context) : ListenerSupport(),
    AdManager.BidFilter {

    override fun getAdCount(): Int = 5

    private val adMapper = MaxFloorPriceFilter()
    private val registry: AmazonAdLoader
    private val transformers: List<SourceInterceptor>
    private var nativeLayout: NativeLayout? = null

    private lateinit var sdk: AppLovinSdk

    init {
        registry = AmazonAdLoader(context)
        transformers = listOf(
            SourceInterceptor.SecondaryRuleSource(),
            SourceInterceptor.PrimaryRuleSource()
        )
    }

    /**
     * This reads sdk.settings, so calling it before setConfig has assigned sdk throws
     * UninitializedPropertyAccessException.
     */
    override fun createAdForLoad(loadConfig: AdLoadConfig): AdEvent {
        val config = applyTransformers(loadConfig)
        val settings = sdk.settings
        applyRetryPolicy(settings, config)

        return MaxRewardAd(config, context).also { ad ->
            ad.setRetryEnabled(!RequestUtil.shouldDisableRetries(config))
        }
    }

    override fun createAdForShow(loadConfig: AdLoadConfig): AdEvent {
        // The ad gets whatever layout setNativeLayout last stored; later calls to setNativeLayout
        // affect only ads created after them.
        return AppLovinNativeAd(loadConfig, context, nativeLayout)
    }

    /**
     * This path also needs sdk to be assigned, but unlike load and bid it skips the interceptors
     * and the retry policy and uses the config as given.
     */
    override fun createAdForCache(loadConfig: AdLoadConfig): AdEvent {
        return MaxSplashAd(loadConfig, sdk).also { ad ->
            ad.setRetryEnabled(!RequestUtil.shouldDisableRetries(loadConfig))
        }
    }

    override fun createAdForPreload(loadConfig: AdLoadConfig): AdEvent {
        return MaxBannerAd(loadConfig, context)
    }

    override fun createAdForBid(loadConfig: AdLoadConfig): AdEvent {
        val config = applyTransformers(loadConfig)
        val settings = sdk.settings
        applyRetryPolicy(settings, config)

        return AppLovinInterstitialAd(config, context).also { ad ->
            ad.setRetryEnabled(!RequestUtil.shouldDisableRetries(config))
        }
    }

    /**
     * The fold runs in list order, Secondary then Primary, and each step receives the previous
     * result. Every step is keyed by the zone id of the incoming config rather than the partly
     * transformed one.
     */
    private fun applyTransformers(loadConfig: AdLoadConfig): AdLoadConfig {
        return transformers.fold(loadConfig) { acc, transformer ->
            transformer.intercept(loadConfig.zoneId, acc)
        }
    }

    override fun getName(): String = AppLovinSdk.VERSION

    /**
     * The lateinit flag is checked first, so an adapter that was never configured returns false
     * instead of throwing.
     */
    override fun isAvailable(): Boolean = this::sdk.isInitialized && sdk.isInitialized

    override fun setConfig(params: InitParams) {
        val initJson = params.extra ?: return
        val appId = initJson.optString(decode(byteArrayOf(), byteArrayOf()))
            ?: return

        initSdk(appId)

        val amazonAppId = params.config?.amazonAppId

        // The Amazon loader is started on every setConfig call that carries a non-empty Amazon app
        // id, even when the SDK was already initialized.
        if (!amazonAppId.isNullOrEmpty()) {
            registry.initialize(amazonAppId)
        }
    }

    private fun initSdk(appId: String) {
        // A second setConfig, even with a different app id, keeps the first SDK instance.
        if (this::sdk.isInitialized) return

        sdk = AppLovinSdk.getInstance(context)

        val initConfig = AppLovinSdkInitializationConfigurationImpl.builder(appId)
            .setMediationProvider(decode(byteArrayOf(), byteArrayOf()))
            .build()

        sdk.settings.setVerboseLogging(ConfigSettings.LOG_ENABLE)
        val startTime = SystemClock.elapsedRealtime()

        // startTime is taken just before this call so the completion callback can report the
        // elapsed time along with whether the SDK ended up initialized. Listeners are notified
        // only from inside this callback.
        sdk.initialize(initConfig) {
            reportInitTime(startTime, sdk.isInitialized)

            LogUtil.d(
                decode(byteArrayOf(), byteArrayOf()),
                "[initialize](appId=$appId) max sdk:${sdk.isInitialized}"
            )

            notifyInitialized()
        }

        LogUtil.v(
            decode(byteArrayOf(), byteArrayOf()),
            "[initialize](appId=$appId) max sdk start initialize"
        )

        // This runs right after initialize is started, not inside its completion callback.
        MonitorSettings.loadTestValues()
    }

    fun registerBannerAd(adUnitId: String, view: MaxAdView, config: AdConfig2) {
        registry.loadBanner(adUnitId, view, config)
    }

    fun registerInterstitialAd(adUnitId: String, ad: MaxInterstitialAd, config: AdConfig2) {
        registry.loadInterstitial(adUnitId, ad, config)
    }

    fun registerRewardedAd(adUnitId: String, ad: MaxRewardedAd, config: AdConfig2) {
        registry.loadRewarded(adUnitId, ad, config)
    }

    override fun filterAds(
        ads: Map<String, List<AdEvent>>,
        info: AdConfig3,
        loadingZone: Int
    ): Map<String, List<AdEvent>> {
        return adMapper.filterAds(ads, info, loadingZone)
    }

    override fun setNativeLayout(layout: NativeLayout?) {
        nativeLayout = layout
    }

    private fun reportInitTime(startTime: Long, success: Boolean) {
        // Both ends of the duration use elapsedRealtime, a monotonic clock, so changes to the wall
        // clock do not skew the reported time.
        EventTracker.instance
            .buildEvent216(decode(byteArrayOf(), byteArrayOf()))
            .put(stringFog.decrypt(byteArrayOf(), byteArrayOf()), BoolLabels.toLabel(success))
            .put(
                stringFog.decrypt(byteArrayOf(), byteArrayOf()),
                DurationUtils.clampDuration(SystemClock.elapsedRealtime() - startTime)
            )
            .commit()
    }
}
