/*
 * Wraps a single rewarded ad from the Google Mobile Ads SDK behind the AdResponse/AdEvent
 * contract. createAd stores the AdListener2 and returns the adapter itself. onLoad then requests
 * the ad, and on success it keeps the ad in rewardedAd, wires the paid-event and full-screen
 * callbacks, and reports onAdLoaded. While rewardedAd is held, isReady is true and performShow can
 * display the ad on the inherited activity, routing the reward callback to onUserEarnedReward.
 * Dismissal or a show failure drops the ad, and onDestroy clears the stored references, so a new
 * onLoad is needed before the next show.
 */
package android.app

import android.content.Context
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardedAdAdapter(private val context: Context, params: AdLoadConfig) :
    AdResponse(params.zoneId, params.adapterName) {

    /**
     * Set only in onAdLoaded and cleared on dismissal, show failure and onDestroy; whether it is
     * present is what isReady reports.
     */
    private var rewardedAd: RewardedAd? = null
    override fun isReady() = rewardedAd != null
    /**
     * Null until createAd runs; each callback uses a safe call, so events that arrive before
     * createAd or after onDestroy notify no one.
     */
    private var listener: AdListener2? = null
    override fun getNetworkName() = adNetworkName
    /**
     * Custom getter, so the name is decoded again on each access rather than stored once.
     */
    private val adNetworkName: String
        get() = StringCipher.decode(byteArrayOf(), byteArrayOf())

    /**
     * Clears the inherited adValue and responseInfo together with the ad and listener, so isReady
     * becomes false and later SDK callbacks reach no listener.
     */
    override fun onDestroy() {
        adValue = null
        responseInfo = null
        rewardedAd = null
        listener = null
    }

    override fun performShow(): Boolean {
        LogUtil.v(
            StringCipher.decode(byteArrayOf(), byteArrayOf()),
            "[show][${requestId}${adFormat?.id},zoneId=${slotId}) ${placement} admob reward advertise start show"
        )
        // Copies the mutable properties into locals so the null check smart-casts and a callback
        // that clears rewardedAd cannot change the value between the check and show.
        val rewardedAd = rewardedAd
        val activity = activity
        if (rewardedAd != null && activity != null) {
            rewardedAd.show(activity) { method ->
                onUserEarnedReward(this, method)
            }
            // True means only that show was requested; whether the ad appears arrives later
            // through onAdShowedFullScreenContent or onAdFailedToShowFullScreenContent.
            return true
        }
        // Reached when no ad is loaded or no activity is attached.
        return false
    }

    override fun onLoad(adFormat: AdFormat) {
        // Runs the base class's load handling before the SDK request is issued.
        super.onLoad(adFormat)
        LogUtil.v(
            StringCipher.decode(byteArrayOf(), byteArrayOf()),
            "[load][${requestId}${adFormat.id},zoneId=${slotId}) ${placement} admob reward advertise start load, $context"
        )
        // The request carries no extra targeting, and the result arrives asynchronously through
        // one of the two callbacks below.
        RewardedAd.load(context, slotId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Reports, logs and notifies with the SDK's code and message; rewardedAd is left
                // as it was.
                reportError(this@RewardedAdAdapter, adError.code, adError.message)
                // Handle the error.
                LogUtil.w(
                    StringCipher.decode(byteArrayOf(), byteArrayOf()), "[onAdFailedToLoad][${requestId}${adFormat.id},zoneId=${zoneId}) ${platform} admob reward advertise $adError"
                )
                listener?.onLoadFailed(adError.code, adError.message)
            }

            override fun onAdLoaded(ad: RewardedAd) {
                val rewardedAd = ad
                // Storing the ad first makes isReady true before any listener is told about the
                // load.
                this@RewardedAdAdapter.rewardedAd = ad
                // Each paid event stores its AdValue and is forwarded to the listener as an
                // impression.
                rewardedAd.setOnPaidEventListener { adValue ->
                    storeAdValue(adValue)
                    LogUtil.v(
                        StringCipher.decode(byteArrayOf(), byteArrayOf()),
                        "[onPaidEvent][${requestId}${adFormat.id},zoneId=${slotId}) ${placement} admob reward advertise sourcePlatform=${getSdkAdName()}${getEcpm()}, paid:valueMicros=${adValue.valueMicros},currencyCode=${adValue.currencyCode},precisionType=${adValue.precisionType}"
                    )
                    listener?.onAdImpression(this@RewardedAdAdapter)
                }

                // Registered before onAdLoaded is reported, so a show triggered right away by the
                // listener already has its full-screen events wired.
                rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        // Called when a click is recorded for an ad.
                        reportEvent(this@RewardedAdAdapter)
                        LogUtil.v(
                            StringCipher.decode(byteArrayOf(), byteArrayOf()),
                            "[onAdClicked][${requestId}${adFormat.id},zoneId=${slotId}) ${placement} admob reward advertise sourcePlatform=${getSdkAdName()}${getEcpm()}, Ad was clicked."
                        )
                        listener?.onAdClicked(this@RewardedAdAdapter)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        // Set the ad reference to null so you don't show the ad a second time.
                        reportCompletion(this@RewardedAdAdapter)
                        LogUtil.v(
                            StringCipher.decode(byteArrayOf(), byteArrayOf()),
                            "[onAdDismissedFullScreenContent][${requestId}${adFormat.id},zoneId=${slotId}) ${placement} admob reward advertise sourcePlatform=${getSdkAdName()}${getEcpm()}, Ad was dismissed."
                        )
                        // The listener receives onAdImpression here as well as from the paid
                        // event, followed by onAdClosed.
                        listener?.onAdImpression(this@RewardedAdAdapter)
                        listener?.onAdClosed()
                        this@RewardedAdAdapter.rewardedAd = null
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        reportFailure(this@RewardedAdAdapter, adError.code, adError.message)
                        // Called when ad fails to show.
                        LogUtil.w(
                            StringCipher.decode(byteArrayOf(), byteArrayOf()),
                            "[onAdFailedToShowFullScreenContent][${requestId}${adFormat.id},zoneId=${slotId}) ${placement} admob reward advertise, Ad failed to show $adError"
                        )
                        listener?.onShowFailed(adError.code, adError.message)
                        // Dropping the failed ad makes isReady false, so a fresh onLoad is needed
                        // before another show.
                        this@RewardedAdAdapter.rewardedAd = null
                    }

                    // Only logged; listener impressions come from the paid event and from
                    // dismissal instead.
                    override fun onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        LogUtil.v(
                            StringCipher.decode(byteArrayOf(), byteArrayOf()),
                            "[ignore][onAdImpression][${requestId}${adFormat.id},zoneId=${slotId}) ${placement} admob reward advertise sourcePlatform=${getSdkAdName()}${getEcpm()}, Ad recorded an impression."
                        )
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        LogUtil.v(
                            StringCipher.decode(byteArrayOf(), byteArrayOf()),
                            "[onAdShowedFullScreenContent][${requestId}${adFormat.id},zoneId=${slotId}) ${placement} admob reward advertise sourcePlatform=${getSdkAdName()}${getEcpm()}, Ad showed fullscreen content."
                        )
                    }
                }
                // Response info is stored before onAdLoaded so the listener can read it alongside
                // the ready ad.
                storeResponseInfo(rewardedAd.responseInfo)
                LogUtil.v(
                    StringCipher.decode(byteArrayOf(), byteArrayOf()),
                    "[onAdLoaded][${requestId}${adFormat.id},zoneId=${slotId}) ${placement} admob reward advertise sourcePlatform=${getSdkAdName()}${getEcpm()}"
                )
                listener?.onAdLoaded(this@RewardedAdAdapter)
            }
        })
    }

    /**
     * Called from the show callback with this adapter, so adapter and this are the same object.
     */
    private fun onUserEarnedReward(
        adapter: RewardedAdAdapter, rewardItem: RewardItem?
    ) {
        // The reward is reported before the listener hears of it.
        adapter.reportSnapshot(adapter)
        LogUtil.v(
            StringCipher.decode(byteArrayOf(), byteArrayOf()),
            "[onUserEarnedReward][${adapter.requestId}${adapter.adFormat?.id},zoneId=${adapter.slotId}) ${adapter.placement} admob reward advertise sourcePlatform=${adapter.getSdkAdName()}${adapter.getEcpm()}"
        )
        adapter.listener?.onAdRewarded(adapter)
    }

    /**
     * Returns the adapter itself as the AdEvent; it must run before onLoad for load results to
     * reach the listener.
     */
    override fun createAd(adListener: AdListener2): AdEvent {
        listener = adListener
        return this
    }

}
