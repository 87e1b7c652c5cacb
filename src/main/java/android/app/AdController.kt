/*
 * Drives one ad format's load-and-show cycle. load starts a configuration job on AppScope through
 * FormatConfigLoader, and configListener turns its result into an AdLoader load or a failure
 * callback. Ascribe changes from BasementManager, pool state changes from AdManager2 and
 * DEFAULT_CONFIG events run the same chain again as refreshes. A showing flag that expires after
 * five minutes blocks new loads while an ad is displayed, and the AdLoader listener callbacks set
 * and clear it. The constructor registers with BasementManager and AdManager2, so release must be
 * called to unregister and to cancel the pending configuration job.
 */
package android.app

import android.content.Context
import android.os.SystemClock
import com.android.content.BasementManager
import com.android.content.advertise.AdFormat
import com.android.content.listener.AscribeChangeListener
import com.android.content.log.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 广告控制器基类
 */
abstract class AdController<T : AdController<T>>(
    val format: AdFormat,
) : AdEventTracker(), LoadingIndicator, EventDispatcher.Listener {

    /**
     * Holds the most recent configuration job started by load or loadWithConfigCheck; both methods
     * check its isActive state so that a second configuration load does not start.
     */
    private var loadJob: Job? = null

    /**
     * 加载提示代理
     */
    private val loadingDelegate = LoadingDialogManager()

    /**
     * 配置加载器
     */
    protected val configLoader = FormatConfigLoader(format)

    /**
     * 广告管理 对象
     */
    val adManager = AdLoader(format)

    /**
     * isAdShowing clears this once lastShowTime is more than five minutes old, so a missing close
     * callback cannot block loading forever.
     */
    private var showing = false

    /**
     * Wall-clock millis of the last setShowing(true); while it is still 0, isAdShowing always
     * reports false.
     */
    private var lastShowTime: Long = 0L

    /**
     * Receives the outcome of configLoader.load or refreshConfig: a failure reaches AdLoader
     * listeners as code 803, and a success starts an ad load with second argument 0.
     */
    private val configListener = object : AdConfigCallback {
        override fun onFail() {
            LogUtil.e(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[onFail](${format.id}) config failed and callback load failed")
            adManager.notifyFailed(803, StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
        }

        override fun onSuccess(config: AdConfig3) {
            LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[onSuccess](${format.id}) config success and load advertise")
            requestedAt = SystemClock.elapsedRealtime()
            adManager.load(config, 0)
        }
    }

    /**
     * 监听归属变化
     */
    private val ascribeListener = AscribeChangeListener {
        // Passing false skips the active-job check, so the refresh starts even while a
        // configuration job runs, using whatever config is cached, possibly null.
        loadWithConfigCheck(configLoader.config, false)
    }

    /**
     * 监听广告变化
     */
    private val stateListener = AdConfigPool.AdStateListener { config ->
        if (config.formatId == format.id) {
            // Events for other formats are ignored, and so are all events while an ad is on
            // screen. Otherwise the pool's config is loaded at once with argument 2, and the
            // configuration is also refreshed unless a configuration job is still active.
            if (isAdShowing()) {
                LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[autoRequest](${format.id}) but advertise is showing, so return")
                return@AdStateListener
            }
            requestedAt = SystemClock.elapsedRealtime()
            adManager.load(config, 2)
            loadWithConfigCheck(config, true)
        }
    }

    /**
     * Both global registrations here are undone in release; until then BasementManager and
     * AdManager2 keep references to this controller.
     */
    init {
        BasementManager.addAscribeChangeListener(ascribeListener)
        AdManager2.INSTANCE.addStateListener(stateListener)
        configLoader.setCallback(configListener)
        adManager.listeners.add(object : AdListener2 {
            override fun onAdLoaded(ad: AdEvent) {
                reportClose(ad, format, configLoader.config)
                LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[onLoadSuccess](id=${format.id}) ${ad.networkName} ${ad.placement} ${ad.slotId} advertise")
            }

            override fun onLoadFailed(code: Int, message: String) {
                reportLoadError(code, message, format)
                LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[onLoadFail](id=${format.id}) advertise ($code):$message")
            }

            override fun onAdShown(ad: AdEvent) {
                setShowing(true)
                displayedAt = SystemClock.elapsedRealtime()
                reportClick(ad, format, configLoader.config)
                LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[onShowSuccess](id=${format.id}) ${ad.networkName} ${ad.placement} ${ad.slotId} advertise")
            }

            override fun onShowFailed(code: Int, message: String) {
                setShowing(false)
                reportError(code, message, format)
                LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[onShowFail](id=${format.id}) advertise ($code):$message")
            }

            override fun onAdClosed() {
                setShowing(false)
                LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[onClose](id=${format.id}) advertise")
            }

            override fun onAdClicked(ad: AdEvent) {
                reportLoad(ad, format, configLoader.config)
                LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[onClick](id=${format.id}) ${ad.networkName} ${ad.placement} ${ad.slotId} advertise")
            }

            override fun onAdImpression(ad: AdEvent) {
                reportRender(ad, format, configLoader.config)
                // An impression clears the showing flag and records the current time for the ad's
                // format in AdShowRecord.
                setShowing(false)
                AdShowRecord.saveTime(ad.adFormat?.id ?: "", System.currentTimeMillis())
            }

            override fun onSourceLoaded(ad: AdEvent) {}

            override fun onAdRewarded(ad: AdEvent) {
                reportShow(ad, format, configLoader.config)
                LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[onReward](id=${format.id}) ${ad.networkName} ${ad.placement} ${ad.slotId} advertise")
            }

            override fun onSourceLoadFailed(code: Int, message: String) {}

            override fun onLoadComplete(loading: Boolean) {}
        })
    }

    override fun showLoading(
        context: Context,
        callback: LoadingDialogCallbacks.DismissCallback?
    ) {
        loadingDelegate.showLoading(context, callback)
    }

    override fun dismissLoading() {
        loadingDelegate.dismissLoading()
    }

    /**
     * Rejects the request through adManager.notifyFailed, with 814 while the first configuration
     * is still loading and 816 while an ad is showing, so listeners still receive a failure.
     * Otherwise it only starts the configuration job, and the ad load follows from configListener.
     */
    fun load() {
        LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[load](${format.id}) start load")
        // 尚无配置且配置加载任务仍在进行时，避免重复加载广告。
        if (configLoader.config == null && loadJob?.isActive == true) {
            LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[load_return](${format.id}) config is loading")
            adManager.notifyFailed(814, StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            return
        }
        if (isAdShowing()) {
            LogUtil.d(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[load_return](${format.id}) advertise is showing, last showing time=${lastShowTime.millisToString()}",
            )
            adManager.notifyFailed(816, StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            return
        }
        loadJob = AppScope.launch {
            configLoader.load()
        }
    }

    /**
     * 加载广告
     * @param config AdConfig3?
     * @param refreshedConfig Boolean
     */
    private fun loadWithConfigCheck(config: AdConfig3?, refreshedConfig: Boolean) {
        LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[load](${format.id}) refresh config check=${refreshedConfig}")
        // 需要检查时，配置加载任务仍在进行则不重复加载。
        if (refreshedConfig && loadJob?.isActive == true) {
            LogUtil.d(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), "[load_return][refresh](${format.id}) config is loading")
            return
        }
        loadJob = AppScope.launch {
            configLoader.refreshConfig(config, refreshedConfig)
        }
    }

    /**
     * 自动刷新广告
     * 缓存配置开启自动刷新时，重新加载广告
     */
    fun autoRefresh() {
        // Does nothing when no configuration is cached yet or when autoRefresh on its config is
        // not true; otherwise it loads with argument 1 and then refreshes the configuration.
        configLoader.config?.apply {
            if (config?.autoRefresh == true) {
                requestedAt = SystemClock.elapsedRealtime()
                adManager.load(this, 1)
                loadWithConfigCheck(this, true)
            }
        }
    }

    val ECPM: Double
        get() = adManager.getRevenue()

    fun isReady(): Boolean = isReady(true)

    internal fun isReady(report: Boolean): Boolean {
        // Readiness depends only on whether the shared native cache holds an entry for this format
        // id; the no-argument overload also reports the result.
        val isReady = !AdManager2.INSTANCE.nativeCache.isKeyEmpty(format.id)
        if (report) {
            reportAdStatus(format, isReady)
        }
        return isReady
    }

    fun pause() {
        adManager.close()
    }

    fun resume() {
        adManager.onShow()
    }

    /**
     * 释放资源
     */
    open fun release() {
        loadJob?.cancel()
        loadJob = null
        BasementManager.removeAscribeChangeListener(ascribeListener)
        AdManager2.INSTANCE.removeStateListener(stateListener)
        configLoader.reset()
        adManager.clear()
        dismissLoading()
    }

    /**
     * 广告是否正在展示；距上次展示超过 300 秒则视为未展示
     * @return Boolean
     */
    protected fun isAdShowing(): Boolean {
        val now = System.currentTimeMillis()
        // Example: lastShowTime 1000000 and now 1300001 differ by 300001 ms, which is over 300000,
        // so the flag is cleared even if no close callback arrived.
        if (now - lastShowTime > 5 * 60 * 1000) {
            LogUtil.d(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                "(${format.id}) last showing time=${lastShowTime.millisToString()} now=${now.millisToString()} more than 300s so showing be false"
            )
            showing = false
        }
        return showing
    }

    /** [reportError] under the name the load callbacks' decoder lines call it (`k0.b`). */
    fun b(code: Int, message: String?, format: AdFormat) = reportError(code, message, format)

    /**
     * Only true refreshes lastShowTime; clearing keeps the old timestamp, which does not matter
     * while showing is false.
     */
    fun setShowing(showing: Boolean) {
        if (showing) {
            this.lastShowTime = System.currentTimeMillis()
        }
        this.showing = showing
    }

    override fun onEvent(eventCode: Int, vararg args: Any?) {
        // A missing or non-String first argument makes the cast yield null, which never equals the
        // id, so the event is ignored.
        if (eventCode == EventCode.DEFAULT_CONFIG) {
            if (args.getOrNull(0) as? String != format.id) {
                return
            }
            autoRefresh()
        }
    }

    /**
     * 页面点击
     * @param properties
     */
    fun pageClick(properties: Map<String, Any?>? = null) {
        adManager.reportFailure(properties)
    }

    /**
     * 页面显示
     * @param properties
     */
    fun pageShow(properties: Map<String, Any?>? = null) {
        adManager.reportImpression(properties)
    }
}
