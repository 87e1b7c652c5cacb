/*
 * Bridges string requests from a Unity-style lane interface to ad handlers, answering readiness
 * queries synchronously and running every load, show, visibility and release action as a coroutine
 * on the main thread. Is and Do pick a handler by type from the shared handler factory. Banner and
 * native ads are first given a container from bannerHost; other ads show themselves. The activity
 * stored in onCreate is the only host the show paths use, and onDestroy tears everything down.
 */
package com.android.content.advertise.bridge

import android.app.Activity
import android.app.AdHandler
import android.app.AdHandlerFactory
import android.app.BannerAdHandler
import android.app.AdLayoutManager
import android.app.NativeAdSlot
import android.app.g2
import android.content.Context
import android.content.ContextWrapper
import com.android.content.log.LogUtil
import com.unitybridge.BridgeConstants
import com.unitybridge.IActivity
import com.unitybridge.ILane
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AdLane : ILane, IActivity {
    private val handlers = AdHandlerFactory()
    /**
     * MainScope runs on the main dispatcher with a supervisor job, so one failed launch does not
     * cancel the others; it is cancelled only in onDestroy.
     */
    private val scope = MainScope()
    /**
     * Held weakly so this lane does not keep a finished activity alive between onCreate and
     * onDestroy.
     */
    private var activityRef: WeakReference<Activity>? = null
    internal val bannerHost = AdLayoutManager()

    // Prefers the activity from onCreate, otherwise unwraps the context chain.
    private fun findActivity(context: Context?): Activity? {
        // A live activity from onCreate always wins over the passed context.
        activityRef?.get()?.let { return it }
        return context?.let {
            var ctx = context
            // Walks baseContext until it reaches an Activity or a context that is not a wrapper;
            // in the second case the safe cast below yields null.
            while (ctx !is Activity && ctx is ContextWrapper) {
                ctx = ctx.baseContext
            }
            ctx as? Activity
        }
    }

    /**
     * Null input and malformed JSON both give null, so callers never see a parse exception.
     */
    private fun parseJson(json: String?): JSONObject? =
        json?.let { runCatching { JSONObject(it) }.getOrNull() }

    /**
     * Returns null for unknown requests so the caller can tell "not handled" apart from false; a
     * missing handler answers false.
     */
    override fun Is(request: String?, type: Int, data: String?): Boolean? {
        return when {
            request.equals(BridgeConstants.HAS_AD_CACHE, true) ->
                handlers.getHandler(type)?.isReady(true) == true

            request.equals(BridgeConstants.HAS_AD_CACHE_FOR_FREQUENTLY, true) ->
                handlers.getHandler(type)?.isReady(false) == true

            request.equals(BridgeConstants.SHOW_AD, true) -> {
                val advertise = handlers.getHandler(type) ?: return false
                // Readiness is read before the show is launched, so the returned value describes
                // the ad at request time, not whether the show later succeeds.
                val ready = advertise.isReady(false)
                scope.launch(Dispatchers.Main.immediate) {
                    showAdWithParams(advertise, data)
                }
                ready
            }

            else -> null
        }
    }

    /**
     * Builds the banner container and reads it back from bannerHost; if no layout resulted, only a
     * warning is logged and nothing loads.
     */
    private suspend fun showBannerAd(advertise: BannerAdHandler, activity: Activity, json: JSONObject?) {
        withContext(Dispatchers.Main.immediate) {
            bannerHost.createBannerAdLayout(activity, advertise.slotId, json)
            val container = bannerHost.bannerLayout
            if (container == null) {
                LogUtil.w(
                    BridgeConstants.BRIDGE_TAG,
                    g2.a.decrypt(byteArrayOf(), byteArrayOf()),
                )
            } else {
                // The banner gets only a nested object of the request JSON as its parameters,
                // while native ads below get the whole object.
                val subJson =
                    json?.optJSONObject(g2.a(byteArrayOf(), byteArrayOf()))
                advertise.loadToShow(container, AdHandler.Params.fromJson(advertise, subJson))
            }
        }
    }

    private suspend fun showNativeAd(advertise: NativeAdSlot, activity: Activity, json: JSONObject?) {
        withContext(Dispatchers.Main.immediate) {
            bannerHost.createNativeLayout(activity, advertise.slotIndex, json)
            // Native containers are keyed by slot index, so each native slot keeps its own layout.
            val container = bannerHost.nativeLayouts[advertise.slotIndex]
            if (container == null) {
                LogUtil.w(
                    BridgeConstants.BRIDGE_TAG,
                    g2.a.decrypt(byteArrayOf(), byteArrayOf()),
                )
            } else {
                advertise.loadToShow(container, AdHandler.Params.fromJson(advertise, json))
            }
        }
    }

    /**
     * Must run on the main thread because it creates views; banner or native ads whose container
     * is missing are skipped without a log.
     */
    private fun showOnMain(advertise: AdHandler, activity: Activity, json: JSONObject?) {
        when (advertise) {
            is BannerAdHandler -> {
                bannerHost.createBannerAdLayout(activity, advertise.slotId, json)
                bannerHost.bannerLayout?.let { container ->
                    advertise.tryShowInView(container, AdHandler.Params.fromJson(advertise, json?.optJSONObject(g2.a(byteArrayOf(), byteArrayOf()))))
                }
            }

            is NativeAdSlot -> {
                bannerHost.createNativeLayout(activity, advertise.slotIndex, json)
                bannerHost.nativeLayouts[advertise.slotIndex]?.let { container ->
                    advertise.tryShowInView(container, AdHandler.Params.fromJson(advertise, json))
                }
            }

            else -> advertise.tryShow(json)
        }
    }

    private suspend fun showAdWithParams(advertise: AdHandler, data: String?) {
        // Called with null, so only the activity stored by onCreate can be used; without it, or if
        // it is finishing, the show is dropped.
        val activity = findActivity(null) ?: return
        if (activity.isFinishing) return
        // JSON parsing runs off the main thread, then the work switches back to main for view
        // work.
        val json = withContext(Dispatchers.Default) {
            data?.let { runCatching { JSONObject(it) }.getOrNull() }
        }
        withContext(Dispatchers.Main.immediate) {
            showOnMain(
                advertise = advertise,
                activity = activity,
                json = json,
            )
        }
    }

    private suspend fun loadAndShowAd(type: Int, data: String?, key: String?) {
        val activity = findActivity(null) ?: return
        if (activity.isFinishing) return

        // A non-empty key may create a handler for the type; with a null or empty key only an
        // existing handler is looked up.
        val advertise = if (!key.isNullOrEmpty()) {
            handlers.getOrCreateHandler(type, key!!)
        } else {
            handlers.findHandler(type)
        }

        val json = withContext(Dispatchers.Default) {
            data?.let { runCatching { JSONObject(it) }.getOrNull() }
        }

        when (advertise) {
            is BannerAdHandler -> showBannerAd(advertise, activity, json)
            is NativeAdSlot -> showNativeAd(advertise, activity, json)
            // A missing handler only logs a warning; the load-to-show request is dropped.
            null -> LogUtil.w(BridgeConstants.BRIDGE_TAG, "no found $type advertise")
            else -> withContext(Dispatchers.Main.immediate) {
                advertise.show(activity, json)
            }
        }
    }

    /**
     * Every known request is launched on the main scope and returns at once; unknown requests are
     * ignored.
     */
    override fun Do(request: String?, type: Int, result: Boolean, data: String?) {
        when {
            request.equals(BridgeConstants.LOAD_AD, true) -> {
                scope.launch(Dispatchers.Main.immediate) {
                    val advertise = handlers.findHandler(type)
                    advertise?.load()
                }
            }

            request.equals(BridgeConstants.LOAD2SHOW_AD, true) -> {
                scope.launch(Dispatchers.Main.immediate) {
                    loadAndShowAd(type, data, null)
                }
            }

            request.equals(BridgeConstants.AD_PAGE_SHOW, true) -> {
                scope.launch(Dispatchers.Main.immediate) {
                    val advertise = handlers.findHandler(type)
                    advertise?.pageShow(parseJson(data))
                }
            }

            request.equals(BridgeConstants.AD_PAGE_CLICK, true) -> {
                scope.launch(Dispatchers.Main.immediate) {
                    val advertise = handlers.findHandler(type)
                    advertise?.pageClick(parseJson(data))
                }
            }

            request.equals(BridgeConstants.VISIBLE_BANNER, true) -> {
                scope.launch(Dispatchers.Main.immediate) {
                    // Visibility is set on both the host layout and the banner's own ad, so either
                    // one alone does not hide the banner.
                    bannerHost.setBannerVisible(type, result)
                    val advertise = handlers.findHandler(type)
                    (advertise as? BannerAdHandler)?.let { it.advertise.setVisible(result) }
                }
            }

            request.equals(BridgeConstants.DESTROY_AD, true) -> {
                scope.launch(Dispatchers.Main.immediate) {
                    val advertise = handlers.getHandler(type)
                    advertise?.release()
                }
            }
        }
    }

    override fun onCreate(activity: Activity?) {
        activityRef = WeakReference(activity)
    }

    /**
     * Handlers are released before their layouts are destroyed; cancelling the scope afterwards
     * stops pending launches, and any request launched later in the cancelled scope does not run.
     */
    override fun onDestroy(activity: Activity?) {
        handlers.releaseAll()
        bannerHost.destroy()
        scope.cancel()
        activityRef?.clear()
        activityRef = null
    }
}
