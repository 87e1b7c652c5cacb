/*
 * Decides whether an ad configuration for one ad format may be fetched, fetches it, and reports
 * each attempt as tracking events. loadAdInfo first runs checkLoadAllowed, then fetchAdInfo, which
 * logs a record event, performs the request and parsing on the IO dispatcher, then switches to the
 * main thread to apply the config and send a result, failure or exception event. All events for
 * one attempt share a fresh request id, so the record event and its outcome can be matched. Global
 * state lives in AppSettings: loadAdInfo clears its cache after a non-cancellation error and calls
 * refresh after success.
 */
package android.app

import android.os.SystemClock
import com.android.content.BasementManager
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response
import org.json.JSONObject

/**
 * 按广告格式拉取广告信息，并上报每次请求的结果
 */
internal class AdInfoLoader(private val adFormat: AdFormat) {

    /**
     * One requester per loader, bound to the same ad format; its baseUrl and url are attached to
     * every event, and setRequestLimit changes its mode in place.
     */
    private val adRequester = AdConfigLoader(adFormat)

    /**
     * Returns null when the gate refuses the load, otherwise a Result whose failure holds the same
     * throwable fetchAdInfo rethrew.
     */
    suspend fun loadAdInfo(useCache: Boolean, cache: AdConfig3?, maxLimitRetry: Int): Result<AdConfig3?>? {
        if (!checkLoadAllowed(useCache, cache)) {
            return null
        }

        // The value reported with every event is one below the caller's count and never negative:
        // 3 becomes 2, while 1, 0 and -5 all become 0.
        val limitedRetryPrevWidth = (maxOf(maxLimitRetry - 1, 0))

        // runCatching also catches CancellationException, so a cancelled fetch ends up here as a
        // failure Result instead of propagating.
        val result = runCatching { fetchAdInfo(cache, limitedRetryPrevWidth) }
        result.exceptionOrNull()?.let { error ->
            if (error is CancellationException) {
                LogUtil.w(
                    TAG,
                    "[load][${adRequester.baseUrl}](${adFormat.id}) AdInfoLoader.load cancel or ignore response:${error::class.java}"
                )
            } else {
                // Any other error, including NetworkException, clears the AppSettings cache before
                // the error is logged.
                AppSettings.instance.clearCache()
                LogUtil.e(
                    TAG,
                    "[load][${adRequester.baseUrl}](${adFormat.id}) AdInfoLoader.load:${error::class.java}",
                    error
                )
            }
        }
        // refresh runs even when the parsed config is null, because a null success is still a
        // success.
        result.onSuccess {
            AppSettings.instance.refresh()
            LogUtil.v(TAG, "[load][${adRequester.baseUrl}](${adFormat.id}) ad info successful")
        }
        return result
    }

    /**
     * The record event is sent on the caller's dispatcher before any network work; the timer
     * starts only after the switch to IO, so the reported duration excludes that dispatch.
     */
    private suspend fun fetchAdInfo(cache: AdConfig3?, maxLimitRetryState: Int): AdConfig3? {
        // A new id per attempt ties the record event to exactly one result, failure or exception
        // event.
        val requestId = UUID.randomUUID().toString()

        // With no cached config the requester gets an empty id; otherwise it gets the ETag stored
        // for this format.
        val cachePlacementId = if (cache == null) "" else AppSettings.prefs.getETag(adFormat.id)
        reportLoadRecord(requestId, cachePlacementId, maxLimitRetryState)

        return withContext(Dispatchers.IO) {
            val startTime = SystemClock.elapsedRealtime()

            // Both the network call and parsing sit inside one runCatching, so a parse error is
            // reported through reportLoadException just like a non-network request error.
            val result = runCatching {
                val response: Response = adRequester.requestConfig(requestId, cachePlacementId)
                adRequester.parseResponse(response, cachePlacementId)
            }

            result.onSuccess { adInfo ->
                withContext(Dispatchers.Main) {
                    // The stored value is read before setConfig runs, so reportCacheChange
                    // compares the value held before this load with the new date.
                    val cacheId = AppSettings.instance.getAppSecret()
                    // When parsing yields null, no config is applied and no change event is sent,
                    // but a result event is still reported.
                    if (adInfo != null) {
                        val adConfig = adInfo.meta
                        val date = adConfig?.date
                        // setConfig
                        AdManager2.INSTANCE.setConfig(adConfig?.srcid, date)
                        // reportCacheChange
                        reportCacheChange(cacheId, date)
                    }
                    // reportLoadResult
                    reportLoadResult(requestId, cachePlacementId, startTime, cache, adInfo, maxLimitRetryState)
                }
            }
            result.onFailure { error ->
                withContext(Dispatchers.Main) {
                    // Only NetworkException carries detail and code, so it goes to the richer
                    // failure report; every other throwable goes to the generic exception report.
                    if (error is NetworkException) {
                        reportLoadFailure(requestId, startTime, error, maxLimitRetryState)
                    } else {
                        reportLoadException(requestId, startTime, error, maxLimitRetryState)
                    }
                }
            }

            // Rethrows the original error after reporting, so loadAdInfo can log it and decide
            // whether to clear the cache.
            result.getOrThrow()
        }
    }

    /**
     * Reads the requester's stored config for the given id without a network call and without
     * sending any event.
     */
    fun findAdInfo(cachePlacementId: String): AdConfig3? {
        return adRequester.loadFromCache(cachePlacementId)
    }

    /**
     * The gates run in a fixed order and the first refusal wins; only the network-disabled gate
     * sends an event, and the others just log.
     */
    fun checkLoadAllowed(useCache: Boolean, cache: AdConfig3?): Boolean {
        // A fresh id and the current time make this exception event report a duration of about
        // zero and a retry value of 0.
        if (!BasementManager.getNetworkEnable().value) {
            val requestId = UUID.randomUUID().toString()
            reportLoadException(
                requestId,
                SystemClock.elapsedRealtime(),
                NetworkException(detail = StringFogUtil.decode(byteArrayOf(), byteArrayOf())),
                0
            )
            LogUtil.v(TAG, "[load_return](${adFormat.id}) network disable")
            return false
        }
        val settings = AppSettings.instance

        // Freshness is checked only when the caller asks to use the cache and actually has one.
        if (useCache && cache != null) {
            val adLoadTime = settings.getExpireTime(adFormat.id)
            val now = System.currentTimeMillis()
            // A stored time of 0 counts as never loaded. Otherwise a load under 30 minutes old
            // (1800 × 1000 ms) blocks a new fetch: one loaded 10 minutes ago gives 600000 <
            // 1800000, so false is returned.
            if (adLoadTime != 0L && now - adLoadTime < 1800 * 1000L) {
                LogUtil.v(TAG, "[load_return](${adFormat.id}) use cache ad info,current time ${(System.currentTimeMillis() - adLoadTime) / 1000}")
                return false
            }
        }

        // A true result from hasCache blocks the load; the log text cites a continuous-failure
        // limit.
        val adCacheLoadFailed = settings.hasCache()
        if (adCacheLoadFailed ) {
            LogUtil.w(TAG, "[load_return](${adFormat.id}) continuous fail out of 30")
            return false
        }

        // A true result from isCacheReady blocks the load; the log text cites a daily-failure
        // limit.
        val adLoadFailed = settings.isCacheReady()
        if (adLoadFailed) {
            LogUtil.w(TAG, "[load_return](${adFormat.id}) today fail out of 200")
            return false
        }

        return true
    }

    /**
     * The mode is stored on the shared requester, so it applies to requests made through this
     * loader afterwards.
     */
    fun setRequestLimit(loadMode: Int) {
        adRequester.mode = loadMode
    }

    /**
     * Sent before the request, with the same id that the outcome event will carry later.
     */
    fun reportLoadRecord(id: String, cachePlacementId: String?, maxLimitRetry: Int) {
        EventTracker.instance.buildEvent219(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), id)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.label)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.labelCompat)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adRequester.baseUrl)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adRequester.url)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), maxLimitRetry)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), cachePlacementId)
            .put(
                StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()),
                StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf())
            )
            .commit()
    }

    /**
     * Sends an event only when the value actually changed.
     */
    private fun reportCacheChange(cachedId: String, changedId: String?) {
        LogUtil.v(TAG, "[load_change](${adFormat.id}) cache ad_test=$cachedId, new ad_test=$changedId")
        // Both empty counts as no change: "" with null or "" returns early.
        if (cachedId.isEmpty() && (changedId == null || changedId.isEmpty())) return
        // Equal values return early, while "a" with null, or "" with "b", falls through and sends
        // the event.
        if (cachedId == changedId) return

        EventTracker.instance.buildEvent112(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
            .put(EventBuilder.CommonKeys.attributionId, BasementManager.adId)
            .commit()
    }

    /**
     * error.message may be null. The elapsed time is passed through clampDuration with an hours
     * unit.
     */
    private fun reportLoadException(id: String, startTime: Long, error: Throwable, maxLimitRetry: Int) {
        EventTracker.instance.buildEvent219(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), id)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.label)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.labelCompat)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adRequester.baseUrl)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adRequester.url)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), maxLimitRetry)
            .put(
                StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()),
                StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf())
            )
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), error.message)
            .put(
                StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()),
                DurationUtils.clampDuration(SystemClock.elapsedRealtime() - startTime, TimeUnit.HOURS)
            )
            .put(
                StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()),
                StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf())
            )
            .commit()
    }

    /**
     * Same fields as the exception report plus the NetworkException detail and code.
     */
    private fun reportLoadFailure(id: String, startTime: Long, error: NetworkException, maxLimitRetry: Int) {
        EventTracker.instance.buildEvent219(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), id)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.label)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.labelCompat)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adRequester.baseUrl)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adRequester.url)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), maxLimitRetry)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), error.detail)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), error.code)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), error.message)
            .put(
                StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()),
                DurationUtils.clampDuration(SystemClock.elapsedRealtime() - startTime, TimeUnit.HOURS)
            )
            .put(
                StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()),
                StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf())
            )
            .commit()
    }

    /**
     * Reports the outcome of a successful request, including one that parsed to null.
     */
    private fun reportLoadResult(id: String, cachePlacementId: String?, startTime: Long, cache: AdConfig3?, adInfo: AdConfig3?, maxLimitRetry: Int) {
        // When the server gives nothing, the cached config fills the fields, and the adInfo ==
        // null flag tells the two cases apart.
        val config: AdConfig3? = adInfo ?: cache
        val adConfig = config?.meta
        val placementId = config?.placement ?: ""
        val band = adConfig?.placement ?: ""
        val unitId = adConfig?.currency ?: ""
        // If either the meta placement or the currency is empty, the object carries only the
        // top-level placement; otherwise it carries placement, currency, srcid and date from the
        // meta.
        val sripId = if (band.isEmpty() || unitId.isEmpty()) JSONObject()
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), placementId) else JSONObject()
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), band)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), unitId)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adConfig?.srcid ?: "")
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adConfig?.date ?: "")
        // Falls back from the new token to the cached one and then to an empty string, so the
        // extension object always has a key.
        val cacheTag = adInfo?.token ?: cache?.token ?: ""
        // Serialized as a one-entry object keyed by that token, with the placement details as its
        // value.
        val adInfoExt = JSONObject().put(cacheTag, sripId).toString()

        EventTracker.instance.buildEvent219(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()))
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), id)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.label)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.labelCompat)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), cachePlacementId)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), BoolLabels.toLabel(adInfo == null))
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), placementId)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), config?.formatId ?: "")
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adInfoExt)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adRequester.baseUrl)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), adRequester.url)
            .put(StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()), maxLimitRetry)
            .put(
                StringFogUtil.impl.decrypt(byteArrayOf(), byteArrayOf()),
                DurationUtils.clampDuration(SystemClock.elapsedRealtime() - startTime, TimeUnit.HOURS)
            )
            .commit()
    }

    companion object {
        /**
         * Shared tag for every log line written by this loader.
         */
        private val TAG = StringFogUtil.decode(byteArrayOf(), byteArrayOf())
    }
}
