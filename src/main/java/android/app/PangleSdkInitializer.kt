/*
 * Starts the Pangle SDK once and serves as a factory for the Pangle-backed AdEvent used for each
 * load purpose. setConfig reads the app id from the init extras and builds a PAGConfig whose debug
 * logging follows ConfigSettings.LOG_ENABLE, then calls PAGSdk.init. Only the success callback
 * calls notifyInitialized, so listeners hear nothing when init fails. isAvailable reports PAGSdk's
 * own init state, not initStarted. A native layout set through setNativeLayout reaches only native
 * ads created after that call.
 */
package android.app

import android.content.Context
import com.android.content.advertise.widget.NativeLayout
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

class PangleSdkInitializer(private val context: Context) : ListenerSupport() {

    /**
     * This is set before init begins and is never cleared, so a failed init cannot be retried
     * through setConfig.
     */
    private var initStarted = false
    private var nativeLayout: NativeLayout? = null
    /**
     * Fixed at six and returned as is by getAdCount.
     */
    private val adCount = 6

    override fun getAdCount(): Int {
        return adCount
    }

    override fun getName(): String {
        return PAGSdk.getSDKVersion()
    }

    override fun isAvailable(): Boolean {
        return PAGSdk.isInitSuccess()
    }

    override fun setNativeLayout(layout: NativeLayout?) {
        nativeLayout = layout
    }

    override fun createAdForShow(config: AdLoadConfig): AdEvent {
        return PangleNativeAd(config, nativeLayout)
    }

    override fun createAdForCache(config: AdLoadConfig): AdEvent {
        return AppOpenAdapter(config)
    }

    override fun createAdForPreload(config: AdLoadConfig): AdEvent {
        return PangleBannerAd(config)
    }

    override fun createAdForBid(config: AdLoadConfig): AdEvent {
        return PangleInterstitialAd(config)
    }

    override fun createAdForLoad(config: AdLoadConfig): AdEvent {
        return RewardedAdapter(config)
    }

    override fun setConfig(params: InitParams) {
        if (initStarted) {
            return
        }
        initStarted = true
        // Null extras leave appId null, and it goes straight into the PAGConfig builder.
        val appId = params.getExtras()?.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
        val config = PAGConfig.Builder()
            .appId(appId).debugLog(ConfigSettings.LOG_ENABLE).build()

        LogUtil.v(
            StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
            "[initialize](appId=$appId) pangle sdk start initialize"
        )
        PAGSdk.init(context, config, object : PAGSdk.PAGInitCallback {
            override fun success() {
                LogUtil.d(
                    StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
                    "[initialize](appId=$appId) pangle sdk success"
                )
                notifyInitialized()
            }

            // A failure is only logged, and no listener is notified.
            override fun fail(code: Int, message: String?) {
                LogUtil.w(
                    StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
                    "[initialize](appId=$appId) pangle sdk fail($code):$message"
                )
            }
        })
    }
}
