/*
 * Wraps an AdMob AdManagerAdView as an AdResponse banner. The init block builds the view with an
 * anchored adaptive size. createAd installs the SDK callbacks that relay load, click, failure and
 * paid events to an AdListener2, onLoad starts the request, and performShowIn places the view in a
 * container. While it is shown, draw and window-focus listeners on the container's view tree call
 * pauseView or resumeView, so the banner and its auto refresh run only while the container has
 * focus and is visible. createAd has to run before onLoad for the outcome to reach the listener,
 * and onDestroy detaches everything and releases the view.
 */
package android.app

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

class AdManagerBannerAd(context: Context, config: AdLoadConfig) :
    AdResponse(config.zoneId, config.adapterName) {

    companion object {
        /**
         * Used by the draw listener on every frame: it resumes when the container both has window
         * focus and is VISIBLE, and pauses otherwise. These repeated calls cost little because
         * pauseView and resumeView return early when paused already holds their value.
         */
        @JvmStatic
        fun resumeIfVisible(group: ViewGroup, ad: AdManagerBannerAd) {
            if (group.hasWindowFocus() && group.visibility == View.VISIBLE) {
                ad.resumeView(ad.adView)
            } else {
                ad.pauseView(ad.adView)
            }
        }

        /**
         * Called from the window-focus listener; it decides from the container's current
         * hasWindowFocus() and visibility, in the same way as resumeIfVisible.
         */
        @JvmStatic
        fun resumeIfVisibleOnFocus(group: ViewGroup, ad: AdManagerBannerAd, hasFocus: Boolean) {
            if (group.hasWindowFocus() && group.visibility == View.VISIBLE) {
                ad.resumeView(ad.adView)
            } else {
                ad.pauseView(ad.adView)
            }
        }
    }

    var adView: AdManagerAdView
    var active: Boolean
    /**
     * Null until the first pauseView or resumeView, so the first call of either one always acts;
     * after that, pauseView stores false and resumeView stores true.
     */
    var paused: Boolean? = null
    /**
     * Set by createAd, and cleared at the end of onDestroy after the final callbacks have been
     * sent.
     */
    var listener: AdListener2? = null
    /**
     * The container whose view tree holds drawListener and focusListener; it is kept so both can
     * be removed from the same observer later.
     */
    private var shownIn: ViewGroup? = null
    private var drawListener: ViewTreeObserver.OnDrawListener? = null
    private var focusListener: ViewTreeObserver.OnWindowFocusChangeListener? = null

    /**
     * The listeners come off the container and the view leaves its parent before adView.destroy()
     * runs, and the stored response info and ad value are cleared first.
     */
    override fun onDestroy() {
        responseInfo = null
        adValue = null
        listener?.onAdImpression(this)
        removeVisibilityListeners()
        val parent = adView.parent
        if (parent is ViewGroup) {
            parent.removeView(adView)
        }
        adView.destroy()
        destroy()
        listener?.onAdClosed()
        listener = null
    }

    /**
     * Only starts the request: the result arrives through the AdListener set in createAd, and each
     * call builds a new empty AdManagerAdRequest.
     */
    override fun onLoad(format: AdFormat) {
        super.onLoad(format)
        LogUtil.v(
            StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
            "[load][${requestId + "" + format.id},zoneId=${slotId}) ${placement} admob banner advertise start load, ${adView.context}"
        )
        val advertise: AdManagerAdRequest = AdManagerAdRequest.Builder().build()
        adView.loadAd(advertise)
    }

    override fun getNetworkName(): String {
        return StringDecoder2.decode(
            byteArrayOf(),
            byteArrayOf()
        )
    }

    /**
     * Listeners are attached and old children cleared before the view is added, so the container
     * shows only this banner. The first pause or resume is decided at once instead of waiting for
     * a draw, and the method returns true in every case.
     */
    override fun performShowIn(group: ViewGroup): Boolean {
        LogUtil.v(
            StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
            "[show][${requestId + "" + adFormat?.id},zoneId=${slotId}) ${placement} admob banner advertise start show"
        )
        group.apply {
            attachVisibilityListeners(group)
            removeAllViews()
            addView(adView)
            if (hasWindowFocus() && visibility == View.VISIBLE) {
                resumeView(adView)
            } else {
                pauseView(adView)
            }
        }
        return true
    }

    init {
        // A width of 360 dp is passed to the anchored adaptive size, which picks the height for
        // the current orientation.
        adView = AdManagerAdView(context).apply {
            adUnitId = config.zoneId
            setAdSize(
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    context,
                    360
                )
            )
        }
        // active gates the pause in onAdLoaded, so a banner that loads before it is shown starts
        // out paused.
        active = true
    }

    /**
     * Returns this as the AdEvent. eventListener is captured by the callbacks below, so they keep
     * using it even after onDestroy clears the listener field.
     */
    override fun createAd(eventListener: AdListener2?): AdEvent {
        this.listener = eventListener
        adView.setAdListener(object : AdListener() {
            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                reportEvent(this@AdManagerBannerAd)
                LogUtil.v(
                    StringDecoder2.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ),
                    "[onAdClicked][${requestId + "" + adFormat?.id},zoneId=${slotId}) ${placement} admob banner advertise sourcePlatform=${getSdkAdName()}${getSlotAdExtra()}"
                )
                eventListener?.onAdClicked(this@AdManagerBannerAd)
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                reportCompletion(this@AdManagerBannerAd)
                LogUtil.v(
                    StringDecoder2.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ),
                    "[onAdClosed][${requestId + "" + adFormat?.id},zoneId=${slotId}) ${placement} admob banner advertise sourcePlatform=${getSdkAdName()}${getSlotAdExtra()}"
                )
            }

            // Paid events are what the listener receives as impressions: the value is stored and
            // logged with its micros, currency and precision, then onAdImpression is sent. The
            // SDK's own onAdImpression below is only logged.
            fun reportPaidEventUmp(listener: AdListener2?, value: AdValue) {
                storeAdValue(value)
                LogUtil.v(
                    StringDecoder2.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ),
                    "[onPaidEvent][${requestId + "" + adFormat?.id},zoneId=${slotId}) ${placement} admob banner advertise sourcePlatform=${getSdkAdName()}${getSlotAdExtra()},paid:valueMicros=${value.valueMicros},currencyCode=${value.currencyCode},precisionType=${value.precisionType}"
                )
                listener?.onAdImpression(this@AdManagerBannerAd)
            }

            // Reports the error code and message internally, then forwards the same pair to
            // onLoadFailed.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                this@AdManagerBannerAd.reportError(this@AdManagerBannerAd, adError.code, adError.message)
                LogUtil.w(
                    StringDecoder2.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ),
                    "[onAdFailedToLoad][${requestId + "" + adFormat?.id},zoneId=${slotId}) ${placement} admob banner advertise $adError"
                )
                eventListener?.onLoadFailed(adError.code, adError.message)
            }

            override fun onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
                LogUtil.v(
                    StringDecoder2.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ),
                    "[ignore][onAdImpression][${requestId + "" + adFormat?.id},zoneId=${slotId}) ${placement} admob banner advertise  sourcePlatform=${getSdkAdName()}${getSlotAdExtra()}"
                )
            }

            // The paid-event listener is installed only here, after a successful load, so a failed
            // request never stores a paid value.
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adView.setOnPaidEventListener(
                    OnPaidEventListener { value: AdValue ->
                        reportPaidEventUmp(eventListener, value)
                    }
                )
                // Starts paused; performShowIn or the visibility listeners resume it once it is on
                // screen and has focus.
                if (active) {
                    pauseView(adView)
                }
                // Stored before the listener is notified, and cleared again in onDestroy.
                storeResponseInfo(adView.responseInfo)
                LogUtil.v(
                    StringDecoder2.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ),
                    "[onAdLoaded][${requestId + "" + adFormat?.id},zoneId=${slotId}) ${placement} admob banner advertise  sourcePlatform=${getSdkAdName()}${getSlotAdExtra()}"
                )
                eventListener?.onAdLoaded(this@AdManagerBannerAd)
            }
        })
        return this
    }

    /**
     * Removing the old listeners first keeps at most one pair per ad, so after the banner moves to
     * a second container the first one no longer drives its pause state.
     */
    fun attachVisibilityListeners(group: ViewGroup) {
        removeVisibilityListeners()
        shownIn = group
        drawListener = ViewTreeObserver.OnDrawListener {
            resumeIfVisible(group, this@AdManagerBannerAd)
        }.also { group.viewTreeObserver?.addOnDrawListener(it) }
        focusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            resumeIfVisibleOnFocus(group, this@AdManagerBannerAd, hasFocus)
        }.also { group.viewTreeObserver?.addOnWindowFocusChangeListener(it) }
    }

    // the listeners of the last container shown in go with the next show or the destroy
    private fun removeVisibilityListeners() {
        shownIn?.viewTreeObserver?.removeOnDrawListener(drawListener)
        shownIn?.viewTreeObserver?.removeOnWindowFocusChangeListener(focusListener)
    }

    /**
     * Pauses the view and turns off auto refresh. The guard on paused stops repeated calls from
     * the draw listener from pausing it again.
     */
    fun pauseView(view: AdManagerAdView) {
        if (paused == false) return
        paused = false
        view.pause()
        setAutoRefreshing(false)
        val format = adFormat
        LogUtil.v(
            StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
            "[auto refresh][stop](id=${format?.id},zoneId=${slotId}) ${placement} admob banner advertise"
        )
    }

    /**
     * Mirror of pauseView: resumes the view and turns auto refresh back on, once per change of
     * state.
     */
    fun resumeView(view: AdManagerAdView) {
        if (paused == true) return
        paused = true
        view.resume()
        setAutoRefreshing(true)
        val format = adFormat
        LogUtil.v(
            StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
            "[auto refresh][start](id=${format?.id},zoneId=${slotId}) ${placement} admob banner advertise"
        )
    }
}
