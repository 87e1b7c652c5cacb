/*
 * AdEvent base class that re-runs onLoad after a delay that doubles each time, for up to three
 * scheduled retries. onLoad records the format. retryLoad needs that format and only logs when
 * none has been recorded. onDestroy cancels any pending retry.
 */
package android.app

import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class RetryableAd(placement: String, platform: String) : AdEvent(placement, platform) {

    private var format: AdFormat? = null
    private var retryDelay = 0L
    private var retryCount = 0
    private var retryJob: Job? = null
    private var retryEnabled = true

    override fun onDestroy() {
        this.retryJob?.cancel()
        this.retryJob = null
    }

    /**
     * The counter is never reset here, so this returns true only until retryLoad first gets past
     * the format check.
     */
    fun hasNoRetries(): Boolean {
        return retryCount == 0
    }

    fun retryLoad() {
        val adFormat = this.format
        if (adFormat == null) {
            LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), g2.a(byteArrayOf(), byteArrayOf()))
            return
        }
        // Starting from 0, the delays are max(2000, 0) = 2000, then 4000, then 8000 ms for retries
        // 1 to 3.
        this.retryCount++
        this.retryDelay = java.lang.Long.max(2_000L, this.retryDelay shl 1)
        LogUtil.v(g2.a(byteArrayOf(), byteArrayOf()), "[retry_load](id=${adFormat.id}, zoneId=${zoneId}) retry=${this.retryCount}, enable=${this.retryEnabled}")
        // Retry 4 or a disabled retry still raises the count and doubles the delay, but schedules
        // nothing.
        if (this.retryEnabled && this.retryCount <= 3) {
            LogUtil.d(g2.a(byteArrayOf(), byteArrayOf()), "[retry_load](id=${adFormat.id}, zoneId=${zoneId}) after ${this.retryDelay/1000}s load ${this.placement} $platform $networkName advertise")
            this.retryJob = AppScope.scope.launch {
                delay(this@RetryableAd.retryDelay)
                LogUtil.d(g2.a(byteArrayOf(), byteArrayOf()), "[retry_load](id=${adFormat.id}, zoneId=${zoneId}) load ${this@RetryableAd.placement} $platform $networkName advertise")
                // Calls onLoad through normal dispatch, so a subclass override handles the retried
                // load.
                onLoad(adFormat)
            }
        }
    }

    override fun onLoad(format: AdFormat) {
        this.enabled = true
        this.format = format
    }

    fun setRetryEnabled(enabled: Boolean) {
        this.retryEnabled = enabled
    }
}
