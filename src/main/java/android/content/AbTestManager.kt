/*
 * Keeps one in-memory A/B test configuration for the process. It loads the configuration lazily
 * from RequestCache and refreshes it from ContentApi through a flow whose request runs on
 * Dispatchers.IO. refreshIfNeeded and refresh both end in doFetch, which uses the fetching flag so
 * only one request is in flight. On success, the collector saves the new eTag and raw data through
 * the AbStorage properties, updates AbState and notifies listeners. On failure, it notifies
 * listeners, sends a tracking event and passes most errors to handleError, which retries at once
 * with mode 0 or 1, or after a growing delay with mode 2; refresh resets the retry budget each
 * time.
 */
package android.content

import android.app.AppScope
import android.os.SystemClock
import com.android.content.config.ConfigSettings
import com.android.content.listener.AbListener
import com.android.content.log.LogUtil
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * A/Bテスト (AB test) を管理するマネージャークラスです。
 *
 * このクラスは、A/Bテストの設定情報を取得してキャッシュし、その結果をリスナーに通知します。
 * 取得に失敗した場合は、エラーの種類に応じてフェッチモードを切り替えて再試行するか、
 * 待機時間を延ばしながら遅延再試行を行います。
 */
internal object AbTestManager : AbStorage {
    /**
     * 現在キャッシュされているA/Bテストの設定。
     */
    private var currentAbInfo: ConfigResponse? = null

    /**
     * 現在の設定の eTag。
     */
    private var cachedETag: String? = null
    
    /**
     * 一度でもフェッチに成功したかどうかを示すフラグ。
     */
    private var hasLastFetch = false

    /**
     * 最後にフェッチに成功した時刻 (ミリ秒)。
     */
    private var lastFetchTime = 0L

    /**
     * 再試行した回数。
     */
    private var failureCount = 0
    
    /**
     * 遅延再試行のジョブ。
     */
    private var retryJob: Job? = null
    /**
     * This is the retry budget per refresh. handleError and the delayed retry both stop once
     * failureCount reaches 2, so one refresh makes at most three requests, the first plus two
     * retries, unless another refresh resets the count.
     */
    private const val maxRetryCount = 2

    /**
     * 現在フェッチ操作が実行中かどうかを示すフラグ。同時に複数のフェッチを防ぐ。
     */
    private var fetching = false

    /**
     * 実行中のフェッチのジョブ。
     */
    private var fetchJob: Job? = null

    /**
     * 遅延再試行の初期待機時間 (30秒)。再試行ごとにこれだけ増加する。
     */
    private const val DEFAULT_BACKOFF_MILLIS = 30 * 1000L
    
    /**
     * 現在の遅延再試行の待機時間。
     */
    private var backoffMillis = DEFAULT_BACKOFF_MILLIS

    /**
     * リクエストに使うフェッチモード。エラーの種類に応じて切り替える。
     */
    private var fetchMode = 2
    
    /**
     * 設定の状態を追跡する。
     */
    private val stateHolder = AbState()

    /**
     * A/Bテスト設定の取得結果を通知されるリスナー。
     */
    private val listeners = ArrayList<AbListener>()

    /**
     * eTag や設定情報などの保存先。
     */
    private val storage = RequestCache()


    /**
     * フェッチモードを決定します。テスト値が設定されている場合はモード 0 を使います。
     */
    private fun resolveFetchMode(): Int {
        // While this key is present in ConfigSettings.testValues, refresh and the tracking events
        // use mode 0 instead of the mode last set by refresh or handleError; handleError still
        // passes its own mode straight to doFetch.
        return if (ConfigSettings.testValues.has(g1.a(byteArrayOf(), byteArrayOf()))) {
            0
        } else {
            fetchMode
        }
    }

    /**
     * A/Bテストフェッチの開始イベントを追跡します。
     */
    private fun trackFetchStart() {
        // Sent from doFetch just before the request, so failureCount and cachedETag record the
        // attempt number and the eTag about to be sent.
        TrackHelper.instance.event(g1.a(byteArrayOf(), byteArrayOf()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), 217)
            .put(g1.a(byteArrayOf(), byteArrayOf()), ConfigSettings.PRODUCT_ID)
            .put(g1.a(byteArrayOf(), byteArrayOf()), 21400)
            .put(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), ContentApi.instance.getBaseUrl(resolveFetchMode()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), ContentApi.instance.getApiUrl(resolveFetchMode()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), failureCount)
            .put(g1.a(byteArrayOf(), byteArrayOf()), cachedETag)
            .put(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
            .commit()
    }

    /**
     * A/Bテスト設定の内容が変更されたことを追跡します。
     */
    private fun trackUnchanged() {
        // Called from the success collector only when a new eTag arrives and isSameConfig returns
        // true, which in that method means the option lists differ.
        TrackHelper.instance.action(g1.a(byteArrayOf(), byteArrayOf()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), 112)
            .commit()
    }

    /**
     * A/Bテスト設定がまだ有効かどうかを確認します。
     */
    val isStale: Boolean
        get() = !stateHolder.isSuppressed(loadAbInfo())

    /**
     * キャッシュされた A/B テスト設定情報を読み込みます。
     */
    fun loadAbInfo(): ConfigResponse {
        // Returns the in-memory config when present. Otherwise it parses the string from the info
        // property and keeps the result in currentAbInfo, so storage is read at most once until a
        // fetch replaces the value.
        return currentAbInfo ?: run {
            val string = info
            LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()) + string)
            ConfigResponse.fromInfo(string).also { currentAbInfo = it }
        }
    }

    /**
     * 現在の状態コードを取得します。
     */
    val stateCode: Int
        get() = stateHolder.getStatus()

    /**
     * A/Bテスト設定の必要に応じたフェッチをトリガーします。
     */
    fun refreshIfNeeded() {
        // AbState is updated from the current config before the decision, so stateCode and isStale
        // reflect it even when no fetch follows.
        stateHolder.update(loadAbInfo())

        // hasLastFetch and lastFetchTime live only in memory, so the first call in each process
        // always fetches. After that, a fetch starts only once two hours of wall-clock time have
        // passed since the last success: a success at 10:00 is refreshed by a call at 12:00 but
        // not by one at 11:59.
        if (hasLastFetch) {
            val now = System.currentTimeMillis()
            val duration = now - lastFetchTime

            if (duration >= TimeUnit.HOURS.toMillis(2)) {
                // Cache grace period outdated. Refreshing now.
                LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
                refresh()
            } else {
                // Cache grace period not passed yet. Not refreshing now.
                LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
            }
        } else {
            // API not fetched successfully yet. Refreshing now.
            LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
            refresh()
        }
    }

    /**
     * A/Bテスト設定のフェッチを開始します。
     * @param force trueの場合、fetchModeをリセットし、実行中のフェッチと再試行を取り消して再フェッチします。
     */
    fun refresh(force: Boolean = false) {
        // When NetworkMonitor reports false, the call returns without scheduling anything; nothing
        // in this object retries it later.
        if (!NetworkMonitor.state.value) {
            // 無網路連線，不做刷新。
            LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
            return
        }

        // 強制時は状態をリセットして即座にフェッチ
        if (force) {
            // A forced refresh drops the mode chosen by earlier errors and cancels both the
            // in-flight request and any pending delayed retry before starting over.
            fetchMode = 2
            fetchJob?.cancel()
            retryJob?.cancel()
        } else if (fetching) {
            // 通常のフェッチ時は、既存のリクエストがある場合はスキップ
            LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
            // A non-forced call never interrupts a running fetch or touches its retry counters.
            return
        }

        // The flag is cleared so the guard in doFetch does not skip the new request after a forced
        // cancel, where the cancelled job may have left it set. The count and backoff are reset so
        // the new request gets the full retry budget and a 30 s first delay.
        fetching = false
        failureCount = 0
        backoffMillis = DEFAULT_BACKOFF_MILLIS

        doFetch(resolveFetchMode())
    }

    /**
     * リスナーを登録します。
     */
    fun addListener(listener: AbListener) {
        // Duplicate registrations are ignored, so each listener is notified once per result.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * リスナー登録を解除します。
     */
    fun removeListener(listener: AbListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * HTTPリクエスト失敗時のエラー処理と再試行を行います。
     * - UnknownHostExceptionまたはHTTP 404エラーの場合、モード 0 で再試行します。
     * - SSLExceptionの場合、モード 1 で再試行します。
     * - それ以外の場合、待機時間を延ばしながらモード 2 で遅延再試行します。
     */
    private fun handleError(exception: Throwable) {
        // Checked first so that no retry of any kind is scheduled after two retries; for example,
        // with failureCount at 2 a third failure only logs.
        if (failureCount >= maxRetryCount) {
            // already failed
            LogUtil.d(
                g1.a(byteArrayOf(), byteArrayOf()),
                g1.a(byteArrayOf(), byteArrayOf()) + failureCount + g1.a(byteArrayOf(), byteArrayOf()) +
                    backoffMillis / 1000 + g1.a(byteArrayOf(), byteArrayOf())
            )
            return
        }

        when {
            // A ResultException thrown directly is filtered out by the caller, so only one wrapped
            // as the cause with code 404 lands here. Like a host lookup failure, it switches to
            // mode 0 at once, with no delay and no growth of the backoff.
            exception.cause is UnknownHostException || (exception.cause as? ResultException)?.code == 404 -> {
                failureCount++
                fetchMode = 0
                LogUtil.d(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
                // This retry happens immediately; the catch block cleared fetching before calling
                // handleError, so doFetch's guard lets it through.
                doFetch(0)
            }
            // TLS failures switch to mode 1 and also retry immediately.
            exception.cause is SSLException -> {
                failureCount++
                fetchMode = 1
                LogUtil.d(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
                doFetch(1)
            }
            else -> {
                // 待機後に再試行する
                retryJob = AppScope.launch {
                    // Any other error waits backoffMillis on AppScope; a forced refresh can cancel
                    // this job while it waits.
                    delay(backoffMillis)
                    // Rechecked after the delay because the counters may have changed during the
                    // wait.
                    if (failureCount >= maxRetryCount) {
                        LogUtil.d(
                            g1.a(byteArrayOf(), byteArrayOf()),
                            g1.a(byteArrayOf(), byteArrayOf()) + failureCount + g1.a(byteArrayOf(), byteArrayOf()) +
                                backoffMillis / 1000 + g1.a(byteArrayOf(), byteArrayOf())
                        )
                    } else {
                        // If another fetch started during the wait, this retry is dropped rather
                        // than queued, and the counters are left unchanged.
                        if (fetching) {
                            // 既にフェッチが実行中
                            LogUtil.v(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
                        } else {
                            // The delay grows by 30 s after each delayed retry. The first delayed
                            // retry waits 30 s and raises the delay to 60 s, so a second one waits
                            // 60 s and raises it to 90 s.
                            backoffMillis += DEFAULT_BACKOFF_MILLIS
                            failureCount++
                            fetchMode = 2
                            LogUtil.d(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
                            doFetch(2)
                        }
                    }
                }
            }
        }
    }

    /**
     * A/Bテスト設定フェッチを実際に実行します。
     * @param mode リクエストに使うフェッチモード。
     */
    private fun doFetch(@FetchMode mode: Int) {
        // cachedETag is read from storage lazily, so the first request after start sends the saved
        // eTag; after that, only the success collector replaces it.
        if (cachedETag == null) {
            cachedETag = eTag
        }

        // Immediate retries and refresh reach this guard with fetching already cleared; any other
        // overlapping call returns here without sending a request.
        if (fetching) return

        fetching = true
        // elapsedRealtime is monotonic, so the durations reported later are not affected by
        // wall-clock changes.
        val startTime = SystemClock.elapsedRealtime()
        trackFetchStart()

        // fetchJob is the handle that refresh(force = true) cancels, so it must point at the
        // newest collection.
        fetchJob?.cancel()
        fetchJob = flow {
            // Sends the current eTag, or an empty string when none is known, together with the
            // in-memory config; flowOn below runs this on Dispatchers.IO.
            val headers =
                ContentApi.instance.createRequest(cachedETag.orEmpty(), currentAbInfo, mode).execute()

            // A response that cannot be parsed is rethrown as ApiException carrying the body text,
            // so the catch below reports it with that body through reportRequestError.
            val config = try {
                ConfigResponse.fromResponse(headers)
            } catch (exception: Exception) {
                throw ApiException(exception, headers.readBodyString())
            }
            emit(config)
        }.flowOn(Dispatchers.IO).catch {
            // Cleared before any reporting so that the immediate retries in handleError can pass
            // doFetch's guard.
            fetching = false
            LogUtil.e(
                g1.a(byteArrayOf(), byteArrayOf()),
                g1.a(byteArrayOf(), byteArrayOf()),
                it
            )
            // For an ApiException, listeners receive its errorCode as text; any other error gets a
            // fixed code string and is reported through reportError.
            if (it is ApiException) {
                listeners.forEach { listener ->
                    listener.onFailed(it.errorCode.toString(), it.message)
                }
                reportRequestError(it, startTime)
            } else {
                listeners.forEach { listener ->
                    listener.onFailed(g1.a(byteArrayOf(), byteArrayOf()), it.message)
                }
                reportError(it, startTime)
            }

            // A ResultException thrown directly reaches listeners but is never retried; every
            // other error, including ApiException, goes to handleError.
            if (it !is ResultException) {
                handleError(it)
            }
        }.collectIn(collector = object : FlowCollector<ConfigResponse> {
            override suspend fun emit(value: ConfigResponse) {
                // A success marks the fetch as done and starts the two-hour window that
                // refreshIfNeeded checks.
                fetching = false
                hasLastFetch = true
                lastFetchTime = System.currentTimeMillis()

                // Read before currentAbInfo is replaced, so isSameConfig compares the previous
                // items with the new ones. It also ensures currentAbInfo is non-null on the
                // unchanged path.
                val oldInfo = loadAbInfo()
                // Equal eTags, including both null, mean the server returned the same version, so
                // the cached config and stored eTag and data are kept.
                val unchanged = value.eTag == cachedETag
                if (!unchanged) {
                    // 新しい eTag の設定を受け取った
                    val isSame = isSameConfig(
                        oldInfo.rawItems,
                        value.rawItems
                    )
                    currentAbInfo = value
                    // Because isSameConfig returns true when the lists differ, this event fires
                    // when a new eTag brings different option items, or when only one side has
                    // items.
                    if (isSame) {
                        trackUnchanged()
                    }

                    // 記錄 eTag
                    cachedETag = value.eTag
                    // Only a non-empty eTag is saved. It is then cleared on value, which is also
                    // currentAbInfo, so the eTag lives on in cachedETag and storage rather than on
                    // the config object.
                    value.eTag?.let {
                        if (it.isNotEmpty()) {
                            eTag = it
                            value.eTag = null
                        }
                    }

                    // 記錄原始的 rawData
                    value.rawData?.let {
                        // The raw JSON goes to the info property so that loadAbInfo can rebuild
                        // the config in a later process; it is then dropped from the in-memory
                        // object.
                        if (it.isNotEmpty()) {
                            info = it
                            value.rawData = null
                        }
                    }
                }

                // Reports and updates AbState with currentAbInfo, which after an unchanged eTag is
                // still the previously loaded config, not value.
                reportSuccess(currentAbInfo, unchanged, startTime)
                stateHolder.update(currentAbInfo)
                // serverTime is stored from every successful response, whether or not the eTag
                // changed.
                serverTime = value.timestamp

                // Listeners get onSuccess for both changed and unchanged results, after storage
                // and AbState have been updated.
                listeners.forEach {
                    it.onSuccess()
                }
                LogUtil.i(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()) + currentAbInfo)
            }
        })
    }

    /**
     * cache と current の内容が異なる場合に true を返します。
     * 長さが同じで、current の各項目と同じ key・label の項目が cache にある場合のみ同一とみなします。
     */
    private suspend fun isSameConfig(cache: JSONArray?, current: JSONArray?): Boolean {
        // Two missing arrays count as not different.
        if (cache == null && current == null) {
            return false
        }

        // Lengths are compared on the raw arrays before parsing, so arrays of different size
        // always count as different.
        if (cache != null && current != null && cache.length() == current.length() &&
            withContext(Dispatchers.Default) {
                fun List<ConfigResponse.Option>.groupByKey(): Map<String, ConfigResponse.Option> {
                    val map = mutableMapOf<String, ConfigResponse.Option>()
                    for (option in this) {
                        // Options without a key are skipped; when a key repeats, the later option
                        // wins.
                        map[option.key ?: continue] = option
                    }
                    return map
                }

                fun JSONArray.decodeToList(): List<ConfigResponse.Option> {
                    val list = mutableListOf<ConfigResponse.Option>()
                    for (index in 0 until length()) {
                        // Entries for which parsing yields null are skipped.
                        val info = ConfigResponse.Option.PARSER.parse(optJSONObject(index)) ?: continue
                        list.add(info)
                    }
                    return list
                }

                // Matching is by key, not by position. If cache holds key a with label x and key b
                // with label y, and current lists the same two options in the other order, they
                // match and the method returns false; if current had label z for a, it returns
                // true.
                val source = cache.decodeToList().groupByKey()
                val target = current.decodeToList()

                for (toOption in target) {
                    // An option in current with no key, or with a key absent from cache, makes the
                    // lists differ.
                    val fromOption = toOption.key?.let { source[it] }
                    if (fromOption == null || fromOption.label != toOption.label) {
                        return@withContext false
                    }
                }

                return@withContext true
            }
        ) {
            // An inner result of true means every option matched, which is reported as not
            // different.
            return false
        } else {
            LogUtil.d(
                g1.a(byteArrayOf(), byteArrayOf()),
                g1.a(byteArrayOf(), byteArrayOf()) + cache + g1.a(byteArrayOf(), byteArrayOf()) + current
            )
            // Every other case, including one null array or different lengths, is reported as
            // different.
            return true
        }
    }

    /**
     * 成功したA/Bテストフェッチイベントを追跡します。
     */
    private suspend fun reportSuccess(
        abInfo: ConfigResponse?,
        unchange: Boolean,
        startTime: Long
    ) {
        // Builds a JSONObject keyed by each item's format on Dispatchers.Default; the result is
        // null when the config has no items.
        val rawValues = withContext(Dispatchers.Default) {
            val items = abInfo?.items ?: return@withContext null
            val result = JSONObject()
            for (info in items) {
                // Items with a null or empty format are left out, and a repeated format overwrites
                // the earlier entry.
                val key = info.format ?: continue
                if (key.isEmpty()) continue

                when {
                    // A non-empty target takes precedence. Label and pattern are used only when
                    // target is empty, and an item with neither is skipped.
                    !info.target.isNullOrEmpty() -> result.put(key, JSONArray().apply {
                        put(JSONObject().apply { put(g1.a(byteArrayOf(), byteArrayOf()), info.target) })
                    })
                    !info.label.isNullOrEmpty() -> result.put(key, JSONArray().apply {
                        put(JSONObject().apply {
                            put(g1.a(byteArrayOf(), byteArrayOf()), info.label)
                            put(g1.a(byteArrayOf(), byteArrayOf()), info.pattern)
                        })
                    })
                }
            }
            return@withContext result
        }

        // Same leading fields as trackFetchStart, followed by the unchanged flag as 1 or 0, the
        // primary option, the values map and the time since the request started.
        TrackHelper.instance.event(g1.a(byteArrayOf(), byteArrayOf()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), 217)
            .put(g1.a(byteArrayOf(), byteArrayOf()), ConfigSettings.PRODUCT_ID)
            .put(g1.a(byteArrayOf(), byteArrayOf()), 21400)
            .put(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), ContentApi.instance.getBaseUrl(resolveFetchMode()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), ContentApi.instance.getApiUrl(resolveFetchMode()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), failureCount)
            .put(g1.a(byteArrayOf(), byteArrayOf()), if (unchange) 1 else 0)
            .put(g1.a(byteArrayOf(), byteArrayOf()), abInfo?.primary?.key)
            .put(g1.a(byteArrayOf(), byteArrayOf()), abInfo?.primary?.label)
            .put(g1.a(byteArrayOf(), byteArrayOf()), rawValues)
            .put(g1.a(byteArrayOf(), byteArrayOf()), (SystemClock.elapsedRealtime() - startTime).timePeriod())
            .put(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
            .commit()
    }

    /**
     * A/Bテストフェッチに関する一般的なエラーを追跡します。
     */
    private fun reportError(exception: Throwable, startTime: Long) {
        // Used for errors other than ApiException, with a fixed error code and the exception
        // message in place of a server error code.
        TrackHelper.instance.event(g1.a(byteArrayOf(), byteArrayOf()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), 217)
            .put(g1.a(byteArrayOf(), byteArrayOf()), ConfigSettings.PRODUCT_ID)
            .put(g1.a(byteArrayOf(), byteArrayOf()), 21400)
            .put(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), ContentApi.instance.getBaseUrl(resolveFetchMode()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), ContentApi.instance.getApiUrl(resolveFetchMode()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), failureCount)
            .put(g1.a(byteArrayOf(), byteArrayOf()), 10001)
            .put(g1.a(byteArrayOf(), byteArrayOf()), exception.message)
            .put(g1.a(byteArrayOf(), byteArrayOf()), (SystemClock.elapsedRealtime() - startTime).timePeriod())
            .put(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
            .commit()
    }

    /**
     * A/Bテストフェッチの特定のAPIリクエストエラーを追跡します。
     */
    private fun reportRequestError(exception: ApiException, startTime: Long) {
        // Like reportError, but with the ApiException's own errorCode and the response body it
        // captured.
        TrackHelper.instance.event(g1.a(byteArrayOf(), byteArrayOf()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), 217)
            .put(g1.a(byteArrayOf(), byteArrayOf()), ConfigSettings.PRODUCT_ID)
            .put(g1.a(byteArrayOf(), byteArrayOf()), 21400)
            .put(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), ContentApi.instance.getBaseUrl(resolveFetchMode()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), ContentApi.instance.getApiUrl(resolveFetchMode()))
            .put(g1.a(byteArrayOf(), byteArrayOf()), failureCount)
            .put(g1.a(byteArrayOf(), byteArrayOf()), exception.errorCode)
            .put(g1.a(byteArrayOf(), byteArrayOf()), exception.message)
            .put(g1.a(byteArrayOf(), byteArrayOf()), exception.responseBody)
            .put(g1.a(byteArrayOf(), byteArrayOf()), (SystemClock.elapsedRealtime() - startTime).timePeriod())
            .put(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
            .commit()
    }

    /***** Implement Interface start *****/

    override var url : String
        get() = storage.url
        set(value) {
            // Each AbStorage property reads and writes straight through to RequestCache, so this
            // object keeps no separate copy of these values.
            storage.url = value
        }

    override var serverTime: Long
        get() = storage.serverTime
        set(value) {
            storage.serverTime = value
        }

    override var eTag: String?
        get() = storage.eTag
        set(value) {
            storage.eTag = value
        }

    override var info: String?
        get() = storage.info
        set(value) {
            storage.info = value
        }

    override val elapsedSinceSave: Long
        get() = storage.elapsedSinceSave
    /***** Implement Interface end *****/
}
