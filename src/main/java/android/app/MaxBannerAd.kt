/*
 * Wraps an AppLovin MAX banner view as a BaseAd. The view is built in the constructor, createAd
 * attaches a MAX listener that passes load, failure, click and show events to an AdListener2, and
 * onLoad hands the view to cachedAd for loading. performShowIn moves the view into a container and
 * ties auto-refresh to that container's window focus and visibility through view-tree listeners.
 * The show path and the load callback share firstShow and autoRefreshEnabled, so the displayed
 * event is logged on the first show when an ad is already there, or on each load that comes after
 * showing.
 */
package android.app

import android.content.Context
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView

class MaxBannerAd(
    val config: AdLoadConfig,
    context: Context
) : BaseAd(config.zoneId, config.adapterName) {
    /**
     * Built once in init and reused by every show, so only one container can hold it at a time.
     */
    private var adView: MaxAdView
    private var listener: AdListener2? = null
    /**
     * Three states: null means neither start nor stop has run, so the first call of either always
     * reaches the MAX view; after that, a call asking for the current state is skipped.
     */
    private var autoRefreshEnabled: Boolean? = null
    /**
     * True until performShowIn first runs; onAdLoaded also reads it to tell whether the banner is
     * already on screen.
     */
    private var firstShow = true
    /**
     * Kept so removeViewListeners can detach drawListener and focusListener from the observer they
     * were added to.
     */
    private var shownIn: ViewGroup? = null
    private var drawListener: ViewTreeObserver.OnDrawListener? = null
    private var focusListener: ViewTreeObserver.OnWindowFocusChangeListener? = null

    init {
        adView = MaxAdView(config.zoneId, context)
        // Runs before any listener is attached or load is started.
        applyNoRetryBanner(adView, config)
    }

    override fun onDestroy() {
        super.onDestroy()
        listener?.onAdImpression(this)
        // Listeners come off before the view is destroyed, so a later draw or focus change cannot
        // call startAutoRefresh on the destroyed view.
        removeViewListeners()
        stopAutoRefresh(adView)
        adView.destroy()
        listener?.onAdClosed()
        // Cleared last, so both listener callbacks above still reach it; a later logDisplayed then
        // notifies nobody.
        listener = null
    }

    override fun getNetworkName(): String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    override fun onLoad(primaryLoad: AdFormat) {
        super.onLoad(primaryLoad)
        // cachedAd drives the load, and results come back through the MAX listener set in
        // createAd, so createAd has to have run for them to reach adListener.
        cachedAd.registerBannerAd(slotId, adView, config.config)
    }

    override fun performShowIn(container: ViewGroup): Boolean {
        registerViewListeners(container)

        // A View can have only one parent, so adView must not still be attached to a different
        // container when addView runs.
        container.removeAllViews()
        container.addView(adView)

        // Only the first show logs displayed here; if no ad has loaded yet, onAdLoaded logs it
        // later, since it then sees firstShow false.
        if (firstShow) {
            firstShow = false
            if (getAd() != null) {
                logDisplayed()
            }
        }

        val maxPlacement = getMaxPlacement()
        LogUtil.v(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "[onShow] maxPlacement=$maxPlacement")
        adView.placement = maxPlacement
        adView.setExtraParameter(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        // Sets the refresh state at once, because the draw listener only acts on the next draw.
        if (container.hasWindowFocus() && container.visibility == ViewGroup.VISIBLE) {
            startAutoRefresh(adView)
        } else {
            stopAutoRefresh(adView)
        }
        return true
    }

    override fun createAd(adListener: AdListener2?): AdEvent {
        this.listener = adListener

        adView.setListener(object : MaxAdViewAdListener {
            // Each is passed to adListener at most once per createAd call, even though refreshes
            // make MAX report loads again.
            private var notifyLoaded = true
            private var notifyFailed = true

            override fun onAdLoaded(ad: MaxAd) {
                setAd(ad)
                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    "[onAdLoaded](id=${getAdFormat()?.id},zoneId=${getZoneId()}) ${getDisplayName()} max banner advertise  sourcePlatform=${getSourcePlatform()}${getEcpm()}$ad, networkPlacement=${ad.networkPlacement}"
                )
                onDataLoaded(null)
                // Load before show: firstShow is true, refresh stops, onAdLoaded is passed on and
                // nothing is logged as displayed until performShowIn. Show before load: refresh
                // keeps running and displayed is logged here, and again on each refreshed load.
                val notShownYet = firstShow
                // not on screen yet: hold refreshing until the banner is shown
                if (notShownYet) {
                    stopAutoRefresh(adView)
                }
                if (notifyLoaded) {
                    notifyLoaded = false
                    adListener?.onAdLoaded(this@MaxBannerAd)
                }
                if (!notShownYet) {
                    logDisplayed()
                }
            }

            override fun onAdLoadFailed(adUnitId: String, e: MaxError) {
                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    "[onAdLoadFailed](id=${getAdFormat()?.id},zoneId=${getZoneId()}) ${getDisplayName()} max banner advertise sourcePlatform=${getSourcePlatform()}${getEcpm()} (${e.code}):${e.message}"
                )
                // Runs on every failure, unlike the one-time listener notification below.
                reportError(this@MaxBannerAd, e.code, e.message, e.mediatedNetworkErrorCode, e.mediatedNetworkErrorMessage)
                if (notifyFailed) {
                    notifyFailed = false
                    adListener?.onLoadFailed(e.code, e.message)
                }
            }

            override fun onAdDisplayFailed(ad: MaxAd, e: MaxError) {
                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    "[onAdDisplayFailed](id=${getAdFormat()?.id},zoneId=${getZoneId()}) ${getDisplayName()} max banner advertise sourcePlatform=${getSourcePlatform()}${getEcpm()} (${e.code}):${e.message}"
                )
                reportFailure(this@MaxBannerAd, e.code, e.message, e.mediatedNetworkErrorCode, e.mediatedNetworkErrorMessage)
                // No once-only flag here, so each display failure reaches the listener.
                adListener?.onShowFailed(e.code, e.message)
            }

            override fun onAdClicked(ad: MaxAd) {
                reportEvent(this@MaxBannerAd)

                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    "[onAdClicked](id=${getAdFormat()?.id},zoneId=${getZoneId()}) ${getDisplayName()} max banner advertise  sourcePlatform=${getSourcePlatform()}${getEcpm()}$ad, networkPlacement=${ad.networkPlacement}"
                )

                adListener?.onAdClicked(this@MaxBannerAd)
            }

            override fun onAdHidden(ad: MaxAd) {
                reportCompletion(this@MaxBannerAd)

                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    "[onAdHidden](id=${getAdFormat()?.id},zoneId=${getZoneId()}) ${getDisplayName()} max banner advertise  sourcePlatform=${getSourcePlatform()}${getEcpm()}$ad, networkPlacement=${ad.networkPlacement}"
                )
            }

            override fun onAdExpanded(ad: MaxAd) {
                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    "[onAdExpanded](id=${getAdFormat()?.id},zoneId=${getZoneId()}) ${getDisplayName()} max banner advertise\uff0c $ad, networkPlacement=${ad.networkPlacement}"
                )
            }

            override fun onAdCollapsed(ad: MaxAd) {
                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    "[onAdCollapsed](id=${getAdFormat()?.id},zoneId=${getZoneId()}) ${getDisplayName()} max banner advertise\uff0c $ad, networkPlacement=${ad.networkPlacement}"
                )
            }

            override fun onAdDisplayed(ad: MaxAd) {
                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    "[ignore][onAdDisplayed](id=${getAdFormat()?.id},zoneId=${getZoneId()}) ${getDisplayName()} max banner advertise  sourcePlatform=${getSourcePlatform()}${getEcpm()}$ad, networkPlacement=${ad.networkPlacement}"
                )
            }
        })
        // The same object serves as the AdEvent handle.
        return this
    }

    private fun registerViewListeners(container: ViewGroup) {
        removeViewListeners()
        shownIn = container
        // Runs on every draw of the container's tree; the start and stop guards keep repeated
        // frames from calling MAX each time.
        drawListener = ViewTreeObserver.OnDrawListener {
            if (container.hasWindowFocus() && container.visibility == ViewGroup.VISIBLE) {
                startAutoRefresh(adView)
            } else {
                stopAutoRefresh(adView)
            }
        }.also { container.viewTreeObserver?.addOnDrawListener(it) }
        // Applies the same rule as the draw listener, reading the container's current focus and
        // visibility rather than the hasFocus argument.
        focusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (container.hasWindowFocus() && container.visibility == ViewGroup.VISIBLE) {
                startAutoRefresh(adView)
            } else {
                stopAutoRefresh(adView)
            }
        }.also { container.viewTreeObserver?.addOnWindowFocusChangeListener(it) }
    }

    // the listeners of the last container shown in go with the next show or the destroy
    private fun removeViewListeners() {
        // shownIn is left set, so calling this again removes the same listeners from the same
        // observer.
        shownIn?.viewTreeObserver?.removeOnDrawListener(drawListener)
        shownIn?.viewTreeObserver?.removeOnWindowFocusChangeListener(focusListener)
    }

    fun startAutoRefresh(adView: MaxAdView) {
        // Example: with the state false, a start call sets it true and starts the view; a second
        // start call returns without touching the view.
        if (autoRefreshEnabled != true) {
            autoRefreshEnabled = true
            adView.startAutoRefresh()
            // Passes the new state on to BaseAd alongside the MAX view.
            setAutoRefreshing(true)
            LogUtil.v(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                "[auto refresh][start](id=${getAdFormat()?.id},zoneId=${getZoneId()}) ${getDisplayName()} max banner advertise"
            )
        }
    }

    private fun stopAutoRefresh(adView: MaxAdView) {
        // The null state also passes this check, so the first stop, as in onAdLoaded before any
        // show, always reaches the view.
        if (autoRefreshEnabled != false) {
            autoRefreshEnabled = false
            adView.stopAutoRefresh()
            setAutoRefreshing(false)
            LogUtil.v(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                "[auto refresh][stop](id=${getAdFormat()?.id},zoneId=${getZoneId()}) ${getDisplayName()} max banner advertise"
            )
        }
    }

    private fun logDisplayed() {
        LogUtil.v(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            "[onDisplayed](id=${getAdFormat()?.id},zoneId=${getZoneId()}) ${getDisplayName()} max banner advertise  sourcePlatform=${getSourcePlatform()}${getEcpm()}${getAd()}, networkPlacement=${getAd()?.networkPlacement}"
        )
        // The impression is recorded before the listener is told the ad was shown.
        recordImpression(null)
        listener?.onAdShown(this)
    }

    override fun shouldRetry(): Boolean {
        // the ad config carries no fb_banner_callback flag: off
        val fbBannerCallback = false
        LogUtil.d(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            "[${getAdFormat()?.id}][${getSourcePlatform()}], check fb_banner_callback=$fbBannerCallback"
        )
        // fbBannerCallback is always false, so this returns false and isReady is never evaluated.
        return fbBannerCallback && isReady()
    }
}
