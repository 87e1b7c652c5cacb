/*
 * Loads ad data for one format through an AdInfoLoader, gating each request on a stored time and
 * retrying failures with a growing wait. loadAd first asks shouldIntercept and makes one attempt
 * with request mode 2. On failure it hands the error to retryLoad, which doubles the stored wait,
 * picks a mode from the error type, waits, and retries while the app is in the foreground. Each
 * failure path of loadAd ends in null rather than a thrown error.
 */
package android.app

import com.android.content.BasementManager
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import java.net.UnknownServiceException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.delay

/**
 * 广告缓存管理器
 * 负责管理广告的加载和重试逻辑
 * 支持拦截机制
 */
class AdCacheManager(val adFormat: AdFormat) {

    companion object {
        /**
         * Matched case-insensitively against error messages in retryLoad, so a failure whose
         * message contains it is handled like an SSLHandshakeException.
         */
        private val sslMessageKeyword: String = g2.a(byteArrayOf(), byteArrayOf())

        private val unknownServiceKeyword: String = g2.a.decrypt(byteArrayOf(), byteArrayOf())
    }

    private val pageLoader: AdInfoLoader = AdInfoLoader(adFormat)

    // 拦截时间相关变量存储
    var requestSessionTime: Long
        get() = AppSettings.instance.getInstallTime()
        set(value) {
            // Each write stores the wait and a session time of now plus the wait, so writing 0
            // after a success records the current moment.
            AppSettings.prefs.setRequestTime(value)
            AppSettings.prefs.setSessionTime(System.currentTimeMillis() + value)
        }

    /**
     * Stays false until a load gets past shouldIntercept; before that, a null cache is never
     * intercepted.
     */
    private var firstCache: Boolean = false

    /**
     * Read in retryLoad both as the base for the next doubled wait and as the delay before each
     * retry.
     */
    val retryTime: Long
        get() = AppSettings.instance.getRequestTime()

    /**
     * 加载广告数据
     * @param background 是否后台加载
     * @param cache 当前缓存的广告数据
     * @return 广告数据或null
     */
    suspend fun loadAd(background: Boolean, cache: AdConfig3?): AdConfig3? {
        // 检查拦截器时间
        if (shouldIntercept(cache)) return null
        this.firstCache = true
        return try {
            // Each loadAd call starts from mode 2, so a mode chosen by an earlier retry does not
            // carry over.
            pageLoader.setRequestLimit(2)
            // A null Result ends the call with null and no retry; a failed Result throws from
            // getOrThrow into the catch blocks below.
            pageLoader.loadAdInfo(background, cache, 1)?.onSuccess {
                requestSessionTime = 0
            }?.getOrThrow()
        } catch (_: CancellationException) {
            null
        } catch (e: Throwable) {
            // Errors escaping retryLoad, including the rethrown last failure, become null.
            try {
                retryLoad(cache, e)
            } catch (_: Throwable) {
                null
            }
        }
    }

    /**
     * 获取缓存数据
     * @param tag 标签
     * @return 广告数据或null
     */
    fun getCachedAd(tag: String): AdConfig3? {
        return pageLoader.findAdInfo(tag)
    }

    /**
     * 重试加载机制
     * 失败后按间隔重试
     * @param cache 缓存数据
     * @param throwable 异常
     * @return 广告数据或null
     */
    private suspend fun retryLoad(cache: AdConfig3?, throwable: Throwable): AdConfig3? {
        var lastError: Throwable = throwable
        // Runs for index 0 and 1, so there are at most two retries, sent to the loader as attempts
        // 2 and 3 after attempt 1.
        for (index in 0 until 3 - 1) {
            // 设置请求时间为重试时间的两倍，最小20秒最大2小时
            requestSessionTime = (retryTime shl 1).coerceIn(20000L, 7200000L)
            val message = lastError.localizedMessage
            // 根据错误类型设置不同的加载模式
            when {
                // Handshake failures switch to mode 1. Unknown-service failures, matched by type
                // or by message keyword, switch to mode 0. Anything else returns to mode 2.
                lastError is SSLHandshakeException || message?.contains(sslMessageKeyword, ignoreCase = true) == true -> {
                    pageLoader.setRequestLimit(1)
                    LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), "[load_retry](${adFormat.id}) host change http+host:${retryTime / 1000}")
                }

                else -> if (lastError is UnknownServiceException) {
                    pageLoader.setRequestLimit(0)
                    LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), "[load_retry](${adFormat.id}) host change http+ip:${retryTime / 1000}")
                } else if (message?.contains(unknownServiceKeyword, ignoreCase = true) == true) {
                    pageLoader.setRequestLimit(0)
                    LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), "[load_retry](${adFormat.id}) host change http+ip:${retryTime / 1000}")
                } else {
                    pageLoader.setRequestLimit(2)
                    LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), "[load_retry](${adFormat.id}) host change https+host:${retryTime / 1000}")
                }
            }

            // 等待重试时间+50ms
            delay(retryTime + 50)
            // A turn that finds the app in the background still uses up one of the two turns, and
            // no request is sent for it.
            if (!BasementManager.isForeground().value) {
                LogUtil.w(g2.a(byteArrayOf(), byteArrayOf()), "[load_retry](${adFormat.id}) background pass this retry")
            } else {
                // 检查拦截器
                if (shouldIntercept(cache)) return null
                // 执行重试加载，无结果时结束重试
                val result = pageLoader.loadAdInfo(true, cache, index + 2) ?: break
                // 处理加载结果，成功则重置请求时间
                result.onSuccess {
                    requestSessionTime = 0
                }
                // A failure other than cancellation becomes the error for the next turn's mode
                // choice. No error means success, and the value is returned.
                result.exceptionOrNull()?.let { error ->
                    when (error) {
                        is CancellationException -> return null
                        else -> { lastError = error }
                    }
                } ?: run {
                    LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), "[load_retry](${adFormat.id}) success")
                    return result.getOrNull()
                }
            }
        }
        LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), "[load_retry](${adFormat.id}) fail")
        // Reached after both turns or when the loader returns null; loadAd turns this into null.
        throw lastError
    }

    /**
     * 检查是否应该拦截广告请求
     * @param cache 缓存数据
     * @return 是否拦截
     */
    fun shouldIntercept(cache: AdConfig3?): Boolean {
        // Only while no load has yet passed this check is a null cache let through without the
        // time test.
        if (cache == null && !this.firstCache) {
            LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), "[intercept](${adFormat.id}) un intercept, first cache is empty")
            return false
        }
        // 获取当前时间
        val time = System.currentTimeMillis()
        
        LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), "[intercept](${adFormat.id}) currentTime=${time.millisToString()} in interceptorTime=${requestSessionTime.millisToString()}")
        // Intercepts while the current time is earlier than the value the requestSessionTime
        // getter returns.
        if (time < requestSessionTime) {
            LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), "[intercept](${adFormat.id}) so intercept")
            return true
        }
        LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), "[intercept](${adFormat.id}) un intercept")
        return false
    }
}
