/*
 * Wraps an AppLovin MAX MaxRewardedAd as a BaseAd. init obtains the SDK ad for the zone and
 * applies the load config, and createAd installs a listener that forwards SDK callbacks to
 * reporting, logs and the AdListener2. performShow shows the ad with a placement when one is set.
 * Two flags in the listener make the impression and close callbacks go out once, either on hide or
 * on a click after the reward from a matching network.
 */
package android.app

import android.content.Context
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk

class MaxRewardAd(
    val config: AdLoadConfig,
    context: Context
) : BaseAd(config.zoneId, config.adapterName) {

    var ad2: MaxRewardedAd

    init {
        ad2 = MaxRewardedAd.getInstance(
            config.zoneId,
            AppLovinSdk.getInstance(context),
            context
        ).apply {
            applyNoRetryRewarded(this, config)
        }
    }

    /**
     * Ready only when both the base state and the SDK ad report ready.
     */
    override fun isReady(): Boolean = super.isReady() && ad2.isReady

    override fun onDestroy() {
        super.onDestroy()
        ad2.destroy()
    }

    override fun performShow(): Boolean {
        val maxPlacement = getMaxPlacement()
        LogUtil.v(StringCipher.decode(byteArrayOf(), byteArrayOf()), "[onShow] maxPlacement=$maxPlacement")
        // A blank placement shows without one. True is returned regardless of outcome, since
        // display failures arrive later through onAdDisplayFailed.
        if (maxPlacement.isNotBlank()) {
            ad2.showAd(maxPlacement)
        } else {
            ad2.showAd()
        }
        return true
    }

    override fun getNetworkName(): String = StringCipher.decode(byteArrayOf(), byteArrayOf())

    override fun getExtra(): Any = ad2

    override fun onLoad(
        format: AdFormat
    ) {
        super.onLoad(format)
        // Registers the SDK ad with cachedAd after the base load handling has run.
        cachedAd.registerRewardedAd(slotId, ad2, config.config)
    }

    /**
     * Callbacks reach d only after this listener is set, and d may be null, leaving only reporting
     * and logs. Returns this ad as the AdEvent.
     */
    override fun createAd(d: AdListener2?): AdEvent {
        ad2.setListener(object : MaxRewardedAdListener {
            // true until the hidden and closed callbacks have been sent
            var notHidden = true
            // true until the user has been rewarded
            var notRewarded = true

            override fun onAdClicked(ad: MaxAd) {
                reportEvent(this@MaxRewardAd)
                logClick()
                LogUtil.v(
                    StringCipher.decode(byteArrayOf(), byteArrayOf()),
                    "[onAdClicked](id=${adFormat?.id},zoneId=$zoneId) $placement max reward advertise sourcePlatform=$networkName2$ecpm"
                )
                d?.onAdClicked(this@MaxRewardAd)
                // a click after the reward closes the ad for a matching network
                if (notHidden && !notRewarded && ad.networkName.contains(StringCipher.decode(byteArrayOf(), byteArrayOf()), ignoreCase = true)) {
                    notHidden = false
                    d?.onAdImpression(this@MaxRewardAd)
                    d?.onAdClosed()
                }
            }

            override fun onAdDisplayFailed(ad: MaxAd, e: MaxError) {
                reportFailure(
                    this@MaxRewardAd,
                    e.code,
                    e.message,
                    e.mediatedNetworkErrorCode,
                    e.mediatedNetworkErrorMessage
                )
                LogUtil.v(
                    StringCipher.decode(byteArrayOf(), byteArrayOf()),
                    "[onAdDisplayFailed](id=${adFormat?.id},zoneId=$zoneId) $placement max reward advertise sourcePlatform=$networkName2$ecpm (${e.code}):${e.message}"
                )
                d?.onShowFailed(e.code, e.message)
            }

            override fun onAdDisplayed(ad: MaxAd) {
                setAd(ad)
                recordImpression(null)
                logImpression()
                LogUtil.v(
                    StringCipher.decode(byteArrayOf(), byteArrayOf()),
                    "[onAdDisplayed](id=${adFormat?.id},zoneId=$zoneId) $placement max reward advertise sourcePlatform=$networkName2$ecpm"
                )
                d?.onAdShown(this@MaxRewardAd)
            }

            override fun onAdHidden(ad: MaxAd) {
                reportCompletion(this@MaxRewardAd)
                LogUtil.v(
                    StringCipher.decode(byteArrayOf(), byteArrayOf()),
                    "[onAdHidden](id=${adFormat?.id},zoneId=$zoneId) $placement max reward advertise sourcePlatform=$networkName2$ecpm"
                )
                // Sends the impression and close callbacks here unless the click path already sent
                // them.
                if (notHidden) {
                    notHidden = false
                    d?.onAdImpression(this@MaxRewardAd)
                    d?.onAdClosed()
                }
            }

            override fun onAdLoadFailed(adUnitId: String, e: MaxError) {
                // The error is reported only once no retries remain, but d hears every failure and
                // retryLoad runs after each one.
                if (hasNoRetries()) {
                    reportError(
                        this@MaxRewardAd,
                        e.code,
                        e.message,
                        e.mediatedNetworkErrorCode,
                        e.mediatedNetworkErrorMessage
                    )
                }
                LogUtil.v(
                    StringCipher.decode(byteArrayOf(), byteArrayOf()),
                    "[onAdLoadFailed](id=${adFormat?.id},zoneId=$zoneId) $placement max reward advertise sourcePlatform=$networkName2$ecpm (${e.code}):${e.message}"
                )
                d?.onLoadFailed(e.code, e.message)
                retryLoad()
            }

            override fun onAdLoaded(ad: MaxAd) {
                setAd(ad)
                // The loaded data is handed to the base class before d is told the ad loaded.
                onDataLoaded(null)
                LogUtil.v(
                    StringCipher.decode(byteArrayOf(), byteArrayOf()),
                    "[onAdLoaded](id=${adFormat?.id},zoneId=$zoneId) $placement max reward advertise sourcePlatform=$networkName2$ecpm"
                )
                d?.onAdLoaded(this@MaxRewardAd)
            }

            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                reportSnapshot(this@MaxRewardAd)
                LogUtil.v(
                    StringCipher.decode(byteArrayOf(), byteArrayOf()),
                    "[onUserRewarded](id=${adFormat?.id},zoneId=$zoneId) $placement max reward advertise sourcePlatform=$networkName2$ecpm"
                )
                // Clearing this flag is what lets a later click close the ad in onAdClicked.
                if (notRewarded) {
                    notRewarded = false
                }
                d?.onAdRewarded(this@MaxRewardAd)
            }
        })
        return this
    }
}
