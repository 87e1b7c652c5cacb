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

class AdMobInterstitialAdapter(private val context: Context, loadConfig: AdLoadConfig) : AdResponse(loadConfig.zoneId, loadConfig.adapterName) {
    private var interstitialAd: InterstitialAd? = null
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

    override fun performShow(): Boolean {
        LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), "[show][${getRequestId() + getAdFormat()?.id},zoneId=${getZoneId()}) ${getLogPrefix()} admob interstitial advertise start show")
        val ad = interstitialAd
        val activity = getActivity()
        if (ad != null && activity != null) {
            ad.show(activity)
            return true
        }
        return false
    }

    override fun onLoad(advertiseFormat: AdFormat) {
        super.onLoad(advertiseFormat)
        LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), "[load][${getRequestId() + advertiseFormat.id},zoneId=${getZoneId()}) ${getLogPrefix()} admob interstitial advertise start load, $context")
        InterstitialAd.load(context, getZoneId(), AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                ad.setOnPaidEventListener { value ->
                    storeAdValue(value)
                    LogUtil.v(
                        g2.a(byteArrayOf(), byteArrayOf()),
                        "[onPaidEvent][${getRequestId() + advertiseFormat.id},zoneId=${getZoneId()}) ${getLogPrefix()} admob interstitial advertise sourcePlatform=${getSourcePlatform() + getSourceId()}, paid:valueMicros=${value.valueMicros},currencyCode=${value.currencyCode},precisionType=${value.precisionType}"
                    )
                    listener?.onAdPaid(this@AdMobInterstitialAdapter)
                }
                ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        trackClick(this@AdMobInterstitialAdapter)
                        LogUtil.v(
                            g2.a(byteArrayOf(), byteArrayOf()),
                            "[onAdClicked][${getRequestId() + advertiseFormat.id},zoneId=${getZoneId()}) ${getLogPrefix()} admob interstitial advertise sourcePlatform=${getSourcePlatform() + getSourceId()}, Ad was clicked."
                        )
                        listener?.onAdClicked(this@AdMobInterstitialAdapter)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        trackClose(this@AdMobInterstitialAdapter)
                        LogUtil.v(
                            g2.a(byteArrayOf(), byteArrayOf()),
                            "[onAdDismissedFullScreenContent][${getRequestId() + advertiseFormat.id},zoneId=${getZoneId()}) ${getLogPrefix()} admob interstitial advertise sourcePlatform=${getSourcePlatform() + getSourceId()}, Ad was dismissed."
                        )
                        listener?.onAdClosed(this@AdMobInterstitialAdapter)
                        listener?.onAdComplete()
                        interstitialAd = null
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        val adapter = this@AdMobInterstitialAdapter
                        adapter.reportShowFailed(adapter, adError.code, adError.message)
                        LogUtil.w(
                            g2.a(byteArrayOf(), byteArrayOf()),
                            "[onAdFailedToShowFullScreenContent][${getRequestId() + advertiseFormat.id},zoneId=${getZoneId()}) ${getLogPrefix()} admob interstitial advertise, Ad failed to show $adError"
                        )
                        listener?.onAdShowFailed(adError.code, adError.message)
                        interstitialAd = null
                    }

                    override fun onAdImpression() {
                        LogUtil.v(
                            g2.a(byteArrayOf(), byteArrayOf()),
                            "[ignore][onAdImpression][${getRequestId() + advertiseFormat.id},zoneId=${getZoneId()}) ${getLogPrefix()} admob interstitial advertise sourcePlatform=${getSourcePlatform() + getSourceId()}, Ad recorded an impression."
                        )
                    }

                    override fun onAdShowedFullScreenContent() {
                        LogUtil.v(
                            g2.a(byteArrayOf(), byteArrayOf()),
                            "[onAdShowedFullScreenContent][${getRequestId() + advertiseFormat.id},zoneId=${getZoneId()}) ${getLogPrefix()} admob interstitial advertise sourcePlatform=${getSourcePlatform() + getSourceId()}, Ad showed fullscreen content."
                        )
                    }
                })
                storeResponseInfo(ad.responseInfo)
                LogUtil.v(
                    g2.a(byteArrayOf(), byteArrayOf()),
                    "[onAdLoaded][${getRequestId() + advertiseFormat.id},zoneId=${getZoneId()}) ${getLogPrefix()} admob interstitial advertise sourcePlatform=${getSourcePlatform() + getSourceId()}"
                )
                listener?.onAdLoaded(this@AdMobInterstitialAdapter)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                val adapter = this@AdMobInterstitialAdapter
                adapter.reportLoadFailed(adapter, adError.code, adError.message)
                LogUtil.w(
                    g2.a(byteArrayOf(), byteArrayOf()),
                    "[onAdFailedToLoad][${getRequestId() + advertiseFormat.id},zoneId=${getZoneId()}) ${getLogPrefix()} admob interstitial advertise $adError"
                )
                listener?.onAdLoadFailed(adError.code, adError.message)
            }
        })
    }

    override fun getNetworkName(): String {
        return g2.a(byteArrayOf(), byteArrayOf())
    }

    override fun createAd(adListener: AdListener2): AdEvent {
        return this.also { listener = adListener }
    }
}
