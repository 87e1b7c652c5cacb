/*
 * Adapts the Bigo ads SDK to the ListenerSupport provider contract. Availability and name come
 * from the SDK's initialized state and version, and each create method wraps the given
 * AdLoadConfig in its own ad object. setConfig starts SDK initialization with an app id and
 * optional host rules from InitParams, and the SDK's callback then notifies listeners.
 */
package android.app

import android.content.Context
import com.android.content.advertise.widget.NativeLayout
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdConfig

class BigoAdProvider(private val context: Context) : ListenerSupport() {

    /**
     * Makes repeat setConfig calls return early; it is never reset, so this instance never retries
     * initialization.
     */
    private var initStarted = false
    /**
     * Read only by createAdForShow, so a later setNativeLayout affects only ads created
     * afterwards.
     */
    private var nativeLayout: NativeLayout? = null

    override fun isAvailable(): Boolean = BigoAdSdk.isInitialized()

    override fun getName(): String = BigoAdSdk.getSDKVersionName()

    override fun createAdForCache(config: AdLoadConfig): AdEvent = SplashAdAdapter(config)

    override fun createAdForShow(config: AdLoadConfig): AdEvent = NativeAdController2(config, nativeLayout)

    override fun createAdForPreload(config: AdLoadConfig): AdEvent = BannerAdProvider(config)

    override fun createAdForBid(config: AdLoadConfig): AdEvent = InterstitialAdProvider(config)

    override fun createAdForLoad(config: AdLoadConfig): AdEvent = RewardVideoAdController(config)

    override fun setNativeLayout(nativeLayout: NativeLayout?) {
        this.nativeLayout = nativeLayout
    }

    override fun setConfig(params: InitParams) {
        // The SDK is initialized only once per provider instance
        if (initStarted) return
        initStarted = true
        // appId is null when extraConfig is null and is passed to setAppId unchanged.
        val appId = params.extraConfig()?.optString(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
        val hostRule = params.config?.bigoHostRules().orEmpty()
        val builder = AdConfig.Builder()
            .setAppId(appId)
            .setDebug(ConfigSettings.LOG_ENABLE)
        // A null host rule becomes "" via orEmpty, so missing or blank rules add no extra entry.
        if (hostRule.isNotBlank()) {
            builder.addExtra(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), hostRule)
        }
        LogUtil.v(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[initialize](appId=$appId) bigo sdk start initialize, bigoHostRules=$hostRule")
        BigoAdSdk.initialize(context, builder.build()) { initCallback(appId, this) }
    }

    override fun getAdCount(): Int = 6

    companion object {
        /**
         * Listeners are notified even when the logged initialized state is false.
         */
        private fun initCallback(appId: String?, t: BigoAdProvider) {
            LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[initialize](appId=$appId) bigo sdk:${BigoAdSdk.isInitialized()}")
            t.notifyInitialized()
        }
    }
}
