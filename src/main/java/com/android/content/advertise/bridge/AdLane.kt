package com.android.content.advertise.bridge

import android.app.Activity
import android.app.E0
import android.app.F0
import android.app.G0
import android.app.K0
import android.app.L0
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
    private val adCache = F0()
    private val scope = MainScope()
    private var activityRef: WeakReference<Activity>? = null
    internal val bannerHost = K0()

    // Prefers the activity from onCreate, otherwise unwraps the context chain.
    private fun findActivity(context: Context?): Activity? {
        activityRef?.get()?.let { return it }
        return context?.let {
            var ctx = context
            while (ctx !is Activity && ctx is ContextWrapper) {
                ctx = ctx.baseContext
            }
            ctx as? Activity
        }
    }

    private fun parseJson(json: String?): JSONObject? =
        json?.let { runCatching { JSONObject(it) }.getOrNull() }

    override fun Is(request: String?, type: Int, data: String?): Boolean? {
        return when {
            request.equals(BridgeConstants.HAS_AD_CACHE, true) ->
                adCache.a[type]?.a(true) == true

            request.equals(BridgeConstants.HAS_AD_CACHE_FOR_FREQUENTLY, true) ->
                adCache.a[type]?.a(false) == true

            request.equals(BridgeConstants.SHOW_AD, true) -> {
                val advertise = adCache.a[type] ?: return false
                val applied = advertise.a(false)
                scope.launch(Dispatchers.Main.immediate) {
                    showAdWithParams(advertise, data)
                }
                applied
            }

            else -> null
        }
    }

    private suspend fun showBannerAd(advertise: G0, activity: Activity, json: JSONObject?) {
        withContext(Dispatchers.Main.immediate) {
            bannerHost.a(activity, advertise.a, json)
            val container = bannerHost.b
            if (container == null) {
                LogUtil.w(
                    BridgeConstants.BRIDGE_TAG,
                    g2.a.decrypt(byteArrayOf(), byteArrayOf()),
                )
            } else {
                val subJson =
                    json?.optJSONObject(g2.a(byteArrayOf(), byteArrayOf()))
                advertise.b(container, E0.a_2.a(advertise, subJson))
            }
        }
    }

    private suspend fun showNativeAd(advertise: L0, activity: Activity, json: JSONObject?) {
        withContext(Dispatchers.Main.immediate) {
            bannerHost.b(activity, advertise.a, json)
            val container = bannerHost.c[advertise.a]
            if (container == null) {
                LogUtil.w(
                    BridgeConstants.BRIDGE_TAG,
                    g2.a.decrypt(byteArrayOf(), byteArrayOf()),
                )
            } else {
                advertise.b(container, E0.a_2.a(advertise, json))
            }
        }
    }

    private fun showOnMain(advertise: E0, activity: Activity, json: JSONObject?) {
        when (advertise) {
            is G0 -> {
                bannerHost.a(activity, advertise.a, json)
                bannerHost.b?.let { container ->
                    advertise.a(container, E0.a_2.a(advertise, json?.optJSONObject(g2.a(byteArrayOf(), byteArrayOf()))))
                }
            }

            is L0 -> {
                bannerHost.b(activity, advertise.a, json)
                bannerHost.c[advertise.a]?.let { container ->
                    advertise.a(container, E0.a_2.a(advertise, json))
                }
            }

            else -> advertise.a(json)
        }
    }

    private suspend fun showAdWithParams(advertise: E0, data: String?) {
        val activity = findActivity(null) ?: return
        if (activity.isFinishing) return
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

        val advertise = if (!key.isNullOrEmpty()) {
            adCache.a(type, key!!)
        } else {
            adCache.b(type)
        }

        val json = withContext(Dispatchers.Default) {
            data?.let { runCatching { JSONObject(it) }.getOrNull() }
        }

        when (advertise) {
            is G0 -> showBannerAd(advertise, activity, json)
            is L0 -> showNativeAd(advertise, activity, json)
            null -> LogUtil.w(BridgeConstants.BRIDGE_TAG, "no found $type advertise")
            else -> withContext(Dispatchers.Main.immediate) {
                advertise.a(activity, json)
            }
        }
    }

    override fun Do(request: String?, type: Int, result: Boolean, data: String?) {
        when {
            request.equals(BridgeConstants.LOAD_AD, true) -> {
                scope.launch(Dispatchers.Main.immediate) {
                    val advertise = adCache.b(type)
                    advertise?.a()
                }
            }

            request.equals(BridgeConstants.LOAD2SHOW_AD, true) -> {
                scope.launch(Dispatchers.Main.immediate) {
                    loadAndShowAd(type, data, null)
                }
            }

            request.equals(BridgeConstants.AD_PAGE_SHOW, true) -> {
                scope.launch(Dispatchers.Main.immediate) {
                    val advertise = adCache.b(type)
                    advertise?.c(parseJson(data))
                }
            }

            request.equals(BridgeConstants.AD_PAGE_CLICK, true) -> {
                scope.launch(Dispatchers.Main.immediate) {
                    val advertise = adCache.b(type)
                    advertise?.b(parseJson(data))
                }
            }

            request.equals(BridgeConstants.VISIBLE_BANNER, true) -> {
                scope.launch(Dispatchers.Main.immediate) {
                    bannerHost.a(type, result)
                    val advertise = adCache.b(type)
                    (advertise as? G0)?.let { it.b.setVisible(result) }
                }
            }

            request.equals(BridgeConstants.DESTROY_AD, true) -> {
                scope.launch(Dispatchers.Main.immediate) {
                    val advertise = adCache.a[type]
                    advertise?.release()
                }
            }
        }
    }

    override fun onCreate(activity: Activity?) {
        activityRef = WeakReference(activity)
    }

    override fun onDestroy(activity: Activity?) {
        adCache.a()
        bannerHost.a()
        scope.cancel()
        activityRef?.clear()
        activityRef = null
    }
}
