/*
 * Wraps one AdEvent load in a ten-second watchdog that reports failure if no result arrives in
 * time. bindListener stores the listener and creates the ad with a callback that turns ad outcomes
 * into onLoaded or onFailed. load stamps the start time, sets pending, starts the watchdog
 * coroutine and then asks the ad to load. The timeout path and the load-error path share the
 * pending flag, so only the first of them to clear it reports a failure.
 */
package android.app

import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 广告加载任务
 */
class AdLoader3(val ad: AdEvent) {

    /**
     * Window in milliseconds; both the watchdog delay and isExpired use it.
     */
    private val TIME_OUT = 10_000

    /**
     * Stays 0 until load runs, so isExpired returns true before any load.
     */
    private var loadStartTime = 0L
    private var timeoutJob: Job? = null
    private var listener: LoadListener? = null

    // pending 状态表示 loader 正在等待（等待结果、等待超时）
    private var pending = true

    fun isExpired(): Boolean {
        // For example, a load started at 1_000 is expired at 11_001 (difference 10_001), but not
        // at exactly 11_000.
        return System.currentTimeMillis() - loadStartTime > TIME_OUT
    }

    fun cancelTimeout() {
        timeoutJob?.cancel()
        // With the listener cleared, a later timeout or result finds null and reports nothing;
        // pending is left unchanged.
        listener = null
    }

    /**
     * 加载广告
     */
    fun load(format: AdFormat) {
        loadStartTime = System.currentTimeMillis()
        pending = true

        // 启动一个看门狗，监听 pending 状态
        timeoutJob = AppScope.scope.launch {
            delay(TIME_OUT.toLong());
            // Clearing pending here stops a later onLoadError from reporting a second failure.
            if (pending) {
                pending = false
                LogUtil.e(g2.a(byteArrayOf(), byteArrayOf()), "[load_timeout](${format.id}, zoneId=${ad.zoneId}) " +
                        "${ad.placement} ${ad.platform} ${format.label} advertise failed:load local timeout")
                ad.onTimeout()
                listener?.onFailed(this@AdLoader3, 802, g2.a(byteArrayOf(), byteArrayOf()))
            }
        }
        // The watchdog is launched first, so timeoutJob is already set when a result arrives and
        // cancels it.
        ad.load(format)
    }

    /**
     * 绑定回调监听器
     */
    fun bindListener(loadListener: LoadListener?) {
        listener = loadListener
        val events = loadListener?.events
        ad.createAd(object : ForwardingAdListener(events) {

            // Drops this ad from the native cache under its format id before forwarding the
            // failure.
            override fun onFail(reason: Int, error: String) {
                val format = ad.adFormat
                val formatId = format?.id ?: ""
                AdManager2.INSTANCE.nativeCache.removeAd(formatId, ad)
                super.onFail(reason, error)
            }

            // 广告素材加载失败

            override fun onLoadError(error: Int, message: String) {
                timeoutJob?.cancel()
                // Reports only if the watchdog has not already reported a timeout.
                if (pending) {
                    pending = false
                    listener?.onFailed(this@AdLoader3, error, message)
                }
            }

            // 素材加载成功
            override fun onReady(ad: AdEvent) {
                // Cancelling stops the watchdog from reporting a timeout after success.
                timeoutJob?.cancel()
                listener?.onLoaded(this@AdLoader3)
            }
        })
    }

    abstract class LoadListener(val events: AdListener2?) {
        abstract fun onLoaded(loader: AdLoader3)
        abstract fun onFailed(loader: AdLoader3, error: Int, message: String)
    }
}
