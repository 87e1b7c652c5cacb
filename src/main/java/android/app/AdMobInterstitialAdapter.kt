/*
 * Loads and shows a Google Mobile Ads interstitial for one slot and reports its lifecycle to the
 * base class and to a listener. onLoad starts a request. On success it keeps the ad, attaches
 * paid-event and full-screen callbacks, stores response info and notifies the listener. createAd
 * sets the listener; until then every notification is skipped. performShow needs a loaded ad and
 * an activity. Dismissal, show failure and onDestroy all clear the ad, so isReady turns false and
 * another load is needed.
 */
package android.app

import android.content.Context
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The zone id and adapter name from loadConfig go to the base AdResponse. The context is used only
 * for loading, while showing uses the activity from getActivity.
 */
class AdMobInterstitialAdapter(private val context: Context, loadConfig: AdLoadConfig) : AdResponse(loadConfig.zoneId, loadConfig.adapterName) {
    /**
     * A non-null value means an ad is ready to show. It is set in onAdLoaded and cleared on
     * dismiss, on show failure or in onDestroy.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Set only through createAd; while it is null, every callback skips listener notification.
     */
    private var listener: AdListener2? = null

    override fun isReady(): Boolean {
        return interstitialAd != null
    }

    override fun onDestroy() {
        responseInfo = null
        adValue = null
        interstitialAd = null
        listener = null
    }

    /**
     * Returns false without showing when no ad is loaded or no activity is available. True only
     * means show was called; the outcome arrives later through the full-screen callbacks.
     */
    override fun performShow(): Boolean {
        LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), "[show][${requestId + getAdFormat()?.id},zoneId=${getZoneId()}) ${placement} admob interstitial advertise start show")
        val ad = interstitialAd
        val activity = getActivity()
        if (ad != null && activity != null) {
            ad.show(activity)
            return true
        }
        return false
    }

    /**
     * Each call starts a new request, and a successful load replaces any ad held from an earlier
     * load.
     */
    override fun onLoad(advertiseFormat: AdFormat) {
        super.onLoad(advertiseFormat)
        LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), "[load][${requestId + advertiseFormat.id},zoneId=${getZoneId()}) ${placement} admob interstitial advertise start load, $context")
        InterstitialAd.load(context, slotId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                // Each paid event stores the revenue value and is passed to the listener as an
                // impression.
                ad.setOnPaidEventListener { value ->
                    storeAdValue(value)
                    LogUtil.v(
                        g2.a(byteArrayOf(), byteArrayOf()),
                        "[onPaidEvent][${requestId + advertiseFormat.id},zoneId=${slotId}) ${placement} admob interstitial advertise sourcePlatform=${platform + slotId}, paid:valueMicros=${value.valueMicros},currencyCode=${value.currencyCode},precisionType=${value.precisionType}"
                    )
                    listener?.onAdImpression(this@AdMobInterstitialAdapter)
                }
                ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        reportEvent(this@AdMobInterstitialAdapter)
                        LogUtil.v(
                            g2.a(byteArrayOf(), byteArrayOf()),
                            "[onAdClicked][${requestId + advertiseFormat.id},zoneId=${slotId}) ${placement} admob interstitial advertise sourcePlatform=${platform + slotId}, Ad was clicked."
                        )
                        listener?.onAdClicked(this@AdMobInterstitialAdapter)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        reportCompletion(this@AdMobInterstitialAdapter)
                        LogUtil.v(
                            g2.a(byteArrayOf(), byteArrayOf()),
                            "[onAdDismissedFullScreenContent][${requestId + advertiseFormat.id},zoneId=${slotId}) ${placement} admob interstitial advertise sourcePlatform=${platform + slotId}, Ad was dismissed."
                        )
                        listener?.onAdImpression(this@AdMobInterstitialAdapter)
                        listener?.onAdClosed()
                        // An interstitial is shown once, so the ad is dropped here and isReady
                        // becomes false until the next successful load.
                        interstitialAd = null
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        val adapter = this@AdMobInterstitialAdapter
                        adapter.reportFailure(adapter, adError.code, adError.message)
                        LogUtil.w(
                            g2.a(byteArrayOf(), byteArrayOf()),
                            "[onAdFailedToShowFullScreenContent][${requestId + advertiseFormat.id},zoneId=${slotId}) ${placement} admob interstitial advertise, Ad failed to show $adError"
                        )
                        listener?.onShowFailed(adError.code, adError.message)
                        interstitialAd = null
                    }

                    // The SDK's own impression callback is only logged. The listener hears about
                    // impressions from the paid-event and dismissal handlers.
                    override fun onAdImpression() {
                        LogUtil.v(
                            g2.a(byteArrayOf(), byteArrayOf()),
                            "[ignore][onAdImpression][${requestId + advertiseFormat.id},zoneId=${slotId}) ${placement} admob interstitial advertise sourcePlatform=${platform + slotId}, Ad recorded an impression."
                        )
                    }

                    override fun onAdShowedFullScreenContent() {
                        LogUtil.v(
                            g2.a(byteArrayOf(), byteArrayOf()),
                            "[onAdShowedFullScreenContent][${requestId + advertiseFormat.id},zoneId=${slotId}) ${placement} admob interstitial advertise sourcePlatform=${platform + slotId}, Ad showed fullscreen content."
                        )
                    }
                })
                // Response info is stored after the callbacks are attached and before the listener
                // is told the ad loaded.
                storeResponseInfo(ad.responseInfo)
                LogUtil.v(
                    g2.a(byteArrayOf(), byteArrayOf()),
                    "[onAdLoaded][${requestId + advertiseFormat.id},zoneId=${slotId}) ${placement} admob interstitial advertise sourcePlatform=${platform + slotId}"
                )
                listener?.onAdLoaded(this@AdMobInterstitialAdapter)
            }

            // A failed load leaves interstitialAd unchanged, so an ad kept from an earlier load
            // still makes isReady true.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                val adapter = this@AdMobInterstitialAdapter
                adapter.reportError(adapter, adError.code, adError.message)
                LogUtil.w(
                    g2.a(byteArrayOf(), byteArrayOf()),
                    "[onAdFailedToLoad][${requestId + advertiseFormat.id},zoneId=${slotId}) ${placement} admob interstitial advertise $adError"
                )
                listener?.onLoadFailed(adError.code, adError.message)
            }
        })
    }

    override fun getNetworkName(): String {
        return g2.a(byteArrayOf(), byteArrayOf())
    }

    /**
     * Attaches the listener and returns this same adapter as the AdEvent, so a later call replaces
     * the previous listener.
     */
    override fun createAd(adListener: AdListener2): AdEvent {
        return this.also { listener = adListener }
    }
}
