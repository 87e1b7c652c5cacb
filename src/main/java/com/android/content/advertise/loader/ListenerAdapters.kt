/*
 * Bridges the ad manager's AdListener2 callbacks to the five public listener types.
 * ListenerAdapter turns each AdListener2 callback into an abstract step with no AdEvent argument.
 * Each subclass binds one listener to the advertise object it was built with and passes that
 * object on every call. Source-level, impression and load-complete callbacks end here and never
 * reach a public listener.
 */
package com.android.content.advertise.loader

import android.app.AdEvent
import android.app.AdListener2
import com.android.content.advertise.listener.BannerAdvertiseListener
import com.android.content.advertise.listener.InterstitialAdvertiseListener
import com.android.content.advertise.listener.NativeAdvertiseListener
import com.android.content.advertise.listener.RewardAdvertiseListener
import com.android.content.advertise.listener.SplashAdvertiseListener

/** Hands the ad manager's results of one user load and show on to an advertise listener. */
abstract class ListenerAdapter : AdListener2 {
    abstract fun loaded()
    abstract fun loadFailed(code: Int, message: String?)
    abstract fun shown()
    abstract fun showFailed(code: Int, message: String?)
    abstract fun clicked()
    abstract fun closed()
    /**
     * Has an empty body, so only the reward adapter overrides it; the other ad types ignore a
     * reward callback.
     */
    open fun rewarded() {}

    /**
     * Drops the AdEvent argument: listeners receive the advertise captured at construction, never
     * data from the event.
     */
    override fun onAdLoaded(ad: AdEvent) = loaded()
    override fun onLoadFailed(code: Int, message: String?) = loadFailed(code, message)
    override fun onAdShown(ad: AdEvent) = shown()
    override fun onShowFailed(code: Int, message: String?) = showFailed(code, message)
    override fun onAdClicked(ad: AdEvent) = clicked()
    override fun onAdClosed() = closed()
    override fun onAdRewarded(ad: AdEvent) = rewarded()
    /**
     * These four callbacks call no listener, so per-source load results, impressions and load
     * completion are not visible to the public listeners.
     */
    override fun onSourceLoaded(ad: AdEvent) {}
    override fun onSourceLoadFailed(code: Int, message: String?) {}
    override fun onAdImpression(ad: AdEvent) {}
    override fun onLoadComplete(noCache: Boolean) {}
}

/**
 * Holds the advertise passed in and hands it to the banner listener on every callback, so the
 * listener always sees that same object.
 */
class BannerListenerAdapter(private val listener: BannerAdvertiseListener, private val advertise: BannerAdvertise) : ListenerAdapter() {
    override fun loaded() = listener.onLoadSuccess(advertise)
    override fun loadFailed(code: Int, message: String?) = listener.onLoadFail(advertise, code, message)
    override fun shown() = listener.onShowSuccess(advertise)
    override fun showFailed(code: Int, message: String?) = listener.onShowFail(advertise, code, message)
    override fun clicked() = listener.onClick(advertise)
    override fun closed() = listener.onClose(advertise)
}

/**
 * Always passes its non-null interstitial into the listener's nullable parameters, so these
 * callbacks never receive null from this adapter.
 */
class InterstitialListenerAdapter(private val listener: InterstitialAdvertiseListener, private val advertise: InterstitialAdvertise) : ListenerAdapter() {
    override fun loaded() = listener.onLoadSuccess(advertise)
    override fun loadFailed(code: Int, message: String?) = listener.onLoadFail(advertise, code, message)
    override fun shown() = listener.onShowSuccess(advertise)
    override fun showFailed(code: Int, message: String?) = listener.onShowFail(advertise, code, message)
    override fun clicked() = listener.onClick(advertise)
    override fun closed() = listener.onClose(advertise)
}

/**
 * Binds the native listener the same way: one fixed non-null advertise on every callback, and the
 * reward callback is left empty.
 */
class NativeListenerAdapter(private val listener: NativeAdvertiseListener, private val advertise: NativeAdvertise) : ListenerAdapter() {
    override fun loaded() = listener.onLoadSuccess(advertise)
    override fun loadFailed(code: Int, message: String?) = listener.onLoadFail(advertise, code, message)
    override fun shown() = listener.onShowSuccess(advertise)
    override fun showFailed(code: Int, message: String?) = listener.onShowFail(advertise, code, message)
    override fun clicked() = listener.onClick(advertise)
    override fun closed() = listener.onClose(advertise)
}

/**
 * The only adapter that overrides rewarded, so only a RewardAdvertiseListener hears about
 * onAdRewarded.
 */
class RewardListenerAdapter(private val listener: RewardAdvertiseListener, private val advertise: RewardAdvertise) : ListenerAdapter() {
    override fun loaded() = listener.onLoadSuccess(advertise)
    override fun loadFailed(code: Int, message: String?) = listener.onLoadFail(advertise, code, message)
    override fun shown() = listener.onShowSuccess(advertise)
    override fun showFailed(code: Int, message: String?) = listener.onShowFail(advertise, code, message)
    override fun clicked() = listener.onClick(advertise)
    override fun closed() = listener.onClose(advertise)
    override fun rewarded() = listener.onReward(advertise)
}

/**
 * Like the interstitial adapter, always gives the listener the non-null splash advertise it was
 * built with.
 */
class SplashListenerAdapter(private val listener: SplashAdvertiseListener, private val advertise: SplashAdvertise) : ListenerAdapter() {
    override fun loaded() = listener.onLoadSuccess(advertise)
    override fun loadFailed(code: Int, message: String?) = listener.onLoadFail(advertise, code, message)
    override fun shown() = listener.onShowSuccess(advertise)
    override fun showFailed(code: Int, message: String?) = listener.onShowFail(advertise, code, message)
    override fun clicked() = listener.onClick(advertise)
    override fun closed() = listener.onClose(advertise)
}
