/*
 * Fetches and parses the ad-unit configuration for one ad format. The constructor settles a URL
 * path once, taking a configured value, then a cached one, then a random pick from AdConfigPaths
 * that it caches. requestConfig or sendRequest builds a JSON parameter set, Base64-encodes and
 * signs it with a timestamp, and POSTs it with headers that depend on getMode. parseResponse then
 * compares the returned token with the caller's eTag, stores the new eTag and raw payload in
 * AppSettings under adFormat.id, and hands the decoded JSON to parseConfig, which loadFromCache
 * also uses to build an AdConfig3.
 */
package android.app

import com.android.content.BasementManager
import com.android.content.advertise.AdFormat
import com.android.content.advertise.AdvertiseSdk
import com.android.content.config.ConfigSettings
import com.android.content.core.common.constant.Attribute
import com.android.content.log.LogUtil
import com.android.content.network.NetworkManager
import com.android.content.network.bean.constant.ContentType
import com.android.content.network.bean.constant.HttpMethod
import com.android.content.network.bean.request.Request
import com.android.content.utils.blankj_util.AppUtils
import com.android.content.utils.decrypt.Base64
import common.AdConfigPaths
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.Random

/**
 * Each instance serves a single AdFormat, and adFormat.id tags every log line and keys every
 * AppSettings entry written here; sign, parseJsonObject and the one-argument parseResponse are
 * inherited from JsonResponseApi.
 */
class AdConfigLoader(@JvmField val adFormat: AdFormat) : JsonResponseApi() {
    // 0: test host over http, 1: configured host over http, otherwise: configured host over https
    @JvmField
    var mode = 2

    @JvmField
    var adConfigUrl: String = ""

    init {
        val settings = ConfigSettings.optJSONObject(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        // The configured value counts only when the key is present and its string is non-empty,
        // since an empty string falls through to the cached path below.
        val configured: String? = if (settings.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
            settings.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        } else {
            null
        }
        // Order of precedence is configured setting, then the path cached in AppSettings, then a
        // random pick; for example, an empty configured value with a cached path reuses the cached
        // path unchanged.
        var path = if (configured == null || configured.length == 0) {
            AppSettings.instance.getAdConfigUrlPath()
        } else {
            configured
        }
        // no path configured or cached yet: pick one at random and remember it
        if (path.length == 0) {
            val random = Random()
            // nextInt(size) yields 0..size-1, so with three paths index is 0, 1 or 2; an empty
            // paths() list would make nextInt throw IllegalArgumentException. Because the pick is
            // saved, later instances find it in AppSettings and skip this branch.
            val index = random.nextInt(AdConfigPaths.paths().size)
            path = AdConfigPaths.paths()[index]
            AppSettings.instance.setAdConfigUrlPath(path)
        }
        // Fixed for the life of the object, so a path changed in AppSettings later only affects
        // instances created afterwards.
        adConfigUrl = path
        LogUtil.i(
            StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
            StringFogUtil.decode(byteArrayOf(), byteArrayOf())
        )
        LogUtil.i(
            StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
            "[dynamic][request]ad_config_url_path always is " + path
        )
    }

    @Throws(JSONException::class)
    fun buildParams(appId: String?, appKey: String?): JSONObject {
        val stringFog = StringFogUtil.stringFog
        return JSONObject()
            .put(
                StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
                stringFog.decrypt(byteArrayOf(), byteArrayOf())
            )
            .put(stringFog.decrypt(byteArrayOf(), byteArrayOf()), ConfigSettings.RELEASE_PRODUCT_ID)
            .put(stringFog.decrypt(byteArrayOf(), byteArrayOf()), ConfigSettings.PRODUCT_ID)
            .put(stringFog.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(stringFog.decrypt(byteArrayOf(), byteArrayOf()), adFormat.label)
            .put(stringFog.decrypt(byteArrayOf(), byteArrayOf()), AdvertiseSdk.context.packageName)
            .put(
                stringFog.decrypt(byteArrayOf(), byteArrayOf()),
                stringFog.decrypt(byteArrayOf(), byteArrayOf())
            )
            .put(stringFog.decrypt(byteArrayOf(), byteArrayOf()), AppUtils.getAppVersionCode())
            .put(stringFog.decrypt(byteArrayOf(), byteArrayOf()), BasementManager.activateDay)
            .put(stringFog.decrypt(byteArrayOf(), byteArrayOf()), BasementManager.activateHour)
            .put(stringFog.decrypt(byteArrayOf(), byteArrayOf()), BasementManager.gaId)
            .put(
                stringFog.decrypt(byteArrayOf(), byteArrayOf()),
                BasementManager.getSystemCountry(AdvertiseSdk.context)
            )
            .put(Attribute.MEDIA_SOURCE, BasementManager.mediaSource)
            .put(Attribute.CAMPAIGN, BasementManager.campaign)
            .put(stringFog.decrypt(byteArrayOf(), byteArrayOf()), BasementManager.androidId)
            .put(stringFog.decrypt(byteArrayOf(), byteArrayOf()), appId)
            .put(stringFog.decrypt(byteArrayOf(), byteArrayOf()), appKey)
    }

    @Throws(IOException::class, JSONException::class)
    fun requestConfig(adId: String, eTag: String?): Response {
        // Uses the credentials held by AdManager2; call sendRequest directly to send others.
        return sendRequest(adId, eTag, AdManager2.appId, AdManager2.appKey)
    }

    val baseUrl: String get() {
        return when (getMode()) {
            0 -> "http://" + (if (ConfigSettings.testValues.has(
                        StringFogUtil.decode(byteArrayOf(), byteArrayOf())
                    )
                ) StringFogUtil.decode(byteArrayOf(), byteArrayOf())
            else StringFogUtil.decode(byteArrayOf(), byteArrayOf())) + "/service_aps/ad_unit/get_info"
            1 -> "http://" + ConfigSettings.HOST + "/service_aps/ad_unit/get_info"
            2 -> "https://" + ConfigSettings.HOST + "/service_aps/ad_unit/get_info"
            else -> "https://" + ConfigSettings.HOST + "/service_aps/ad_unit/get_info"
        }
    }

    /**
     * Outside mode 0 it replaces every occurrence of a fixed segment of baseUrl with adConfigUrl,
     * and if that segment is absent the result equals baseUrl; sendRequest repeats this logic, so
     * keep the two in step.
     */
    val url: String get() {
        val baseUrl = baseUrl
        return if (getMode() != 0) baseUrl.replace(
            StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adConfigUrl
        ) else baseUrl
    }

    /**
     * The test-values check wins over the mode field, so test mode cannot be left with setMode.
     */
    fun getMode(): Int {
        return if (ConfigSettings.testValues.has(
                StringFogUtil.decode(byteArrayOf(), byteArrayOf())
            )
        ) 0 else mode
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    @Throws(IOException::class, JSONException::class)
    override fun sendRequest(
        adId: String,
        eTag: String?,
        appId: String,
        appKey: String
    ): Response {
        // baseUrl is read once here; the unsubstituted form goes to dynamicUrl and to the "native"
        // log, while the substituted url is the one actually requested.
        val baseUrl = this.baseUrl
        val url =
            if (getMode() == 0) baseUrl else baseUrl.replace(
                StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adConfigUrl
            )
        // Computed in every mode but only added to the request in the non-test branch below.
        val connectHeaders = BasementManager.dynamicUrl(baseUrl)
        val param = buildParams(appId, appKey).toString()
        LogUtil.d(
            StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
            "[load](" + adFormat.id + ") ad config url(native):" + baseUrl
        )
        LogUtil.d(
            StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
            "[load](" + adFormat.id + ") ad config url:" + url
        )
        LogUtil.d(
            StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
            "[load](" + adFormat.id + ") ad config before encode param:" + param
        )
        // The signature covers the Base64 text rather than the raw JSON, and the same timestamp
        // read goes both into sign and into a header, so both must come from this single value.
        val base64 = Base64.encode(param.toByteArray(Charsets.UTF_8))
        val timestamp = System.currentTimeMillis()
        val sign: String = sign(base64, timestamp)
        val builder = Request.Builder()
            .url(url)
            .method(HttpMethod.POST)
            .contentType(ContentType.JSON)
        val eTagHeader: String
        // Both branches add a fixed header, the signature and the timestamp, but the header names
        // and the eTag header name differ between test mode and the others; only the non-test
        // branch also adds the dynamicUrl headers.
        if (getMode() == 0) {
            builder.addHeader(
                StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
                StringFogUtil.decode(byteArrayOf(), byteArrayOf())
            )
            builder.addHeader(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), sign)
            builder.addHeader(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), timestamp)
            eTagHeader = StringFogUtil.decode(byteArrayOf(), byteArrayOf())
        } else {
            builder.addHeaders(connectHeaders)
            builder.addHeader(
                StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
                StringFogUtil.decode(byteArrayOf(), byteArrayOf())
            )
            builder.addHeader(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), sign)
            builder.addHeader(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), timestamp)
            eTagHeader = StringFogUtil.decode(byteArrayOf(), byteArrayOf())
        }
        // add eTag
        builder.addHeader(eTagHeader, eTag.orEmpty())
        // The encoded, signed payload travels as a request parameter alongside adId and the
        // release product id.
        val request = builder
            .addParam(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adId)
            .addParam(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), ConfigSettings.RELEASE_PRODUCT_ID)
            .addParam(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), base64)
            .build()
        // Returns the raw okhttp Response; pass it with the same eTag to parseResponse so the
        // token comparison there matches what was sent.
        return NetworkManager.newTask(request).execute()
    }

    @Throws(Exception::class)
    public override fun parseResponse(response: Response, eTag: String?): AdConfig3? {
        // The expire time is stamped before the token comparison, so an unchanged response still
        // refreshes it.
        val data = parseResponse(response)
        val id = adFormat.id
        AppSettings.instance.setExpireTime(id, System.currentTimeMillis())
        // Kotlin == compares by value and treats two nulls as equal; a match returns null, which
        // the log marks as keeping the cached config.
        return if (data.token == eTag) {
            LogUtil.d(
                StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
                "[load](" + adFormat.id + ") e_tag same，use cache ad config"
            )
            null
        } else {
            // The new eTag and the payload are stored before parsing, so they stay saved even if
            // parseJsonObject then throws.
            AppSettings.instance.setETag(id, data.token)
            AppSettings.instance.setAdData(id, data.price)
            LogUtil.d(
                StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
                "[load_parse](" + adFormat.id + ") ad config from network before decrypt: " + data.price
            )
            // A NetworkException from parsing gets data.currency attached as its detail before
            // getOrThrow rethrows it; any other exception is rethrown unchanged.
            val result = runCatching {
                parseJsonObject(data.price)
            }
            (result.exceptionOrNull() as? NetworkException)?.detail = data.currency
            val json = result.getOrThrow()
            LogUtil.d(
                StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
                "[load_parse](" + adFormat.id + ") ad config from network after decrypt: " + json
            )
            parseConfig(json)
        }
    }

    /**
     * Unlike parseResponse, any parse failure here, for example on a null or corrupt cache string,
     * is swallowed and turns into a null config.
     */
    fun loadFromCache(cache: String?): AdConfig3? {
        LogUtil.d(
            StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
            "[load_parse](" + adFormat.id + ") ad config from cache before decrypt: " + cache
        )
        val json = runCatching { parseJsonObject(cache) }.getOrNull()
        LogUtil.d(
            StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
            "[load_parse](" + adFormat.id + ") ad config from cache after decrypt: " + json
        )
        return parseConfig(json)
    }

    /**
     * Returns null only for a null json. Missing string fields become "" through optString, and a
     * missing groupId becomes -1.
     */
    fun parseConfig(json: JSONObject?): AdConfig3? {
        if (null == json) {
            return null
        }
        val data = AdConfig3()
        data.json = json
        data.requestId =
            json.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        data.groupId =
            json.optInt(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), -1)
        data.groupName =
            json.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        data.price =
            json.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        data.token =
            json.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        data.placement =
            json.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        data.formatId =
            json.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        // token and adId on the metadata keep their AdMetadata defaults when their keys are
        // absent, while placement and currency become null whenever the nested object is missing.
        data.meta = AdMetadata().apply {
            if (json.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
                token = json.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
            }
            if (json.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
                adId = json.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
            }
            val ext = json.optJSONObject(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
            placement =
                ext?.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
            currency =
                ext?.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        }
        // data.config comes from the AdConfig3 instance, and each setting below is overwritten
        // only when its key exists, so absent keys keep whatever default AdConfig3 gives.
        val config = data.config
        val adJson =
            json.optJSONObject(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
            config.isEnabled = adJson.optBoolean(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        }
        if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
            config.retryCount = adJson.optInt(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        }
        if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
            // The server value is scaled by 1000, so 5 becomes 5000 ms; timeout just below is
            // taken as-is with no scaling.
            config.retryDelay = adJson.optLong(StringFogUtil.decode(byteArrayOf(), byteArrayOf())) * 1000L
        }
        if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
            config.timeout = adJson.optLong(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        }
        if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
            config.maxItems = adJson.optLong(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        }
        if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
            // Only exactly 1 enables the flag; 0, 2 or any other value gives false. The caching
            // flag below follows the same rule.
            config.isAutoRefresh = adJson.optInt(StringFogUtil.decode(byteArrayOf(), byteArrayOf())) == 1
        }
        if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
            // Scaled by 1000 like retryDelay, so 30 becomes 30000 ms.
            config.interval = adJson.optLong(StringFogUtil.decode(byteArrayOf(), byteArrayOf())) * 1000L
        }
        if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
            config.isCacheEnabled = adJson.optInt(StringFogUtil.decode(byteArrayOf(), byteArrayOf())) == 1
        }
        if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
            config.scene = adJson.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        }
        // The locked state is applied only when the config is already lockable, so on a
        // non-lockable config the key is ignored.
        if (config.isLockable && adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
            config.setLocked(adJson.optInt(StringFogUtil.decode(byteArrayOf(), byteArrayOf())) == 1)
        }
        if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
            config.setPriority(adJson.optInt(StringFogUtil.decode(byteArrayOf(), byteArrayOf())))
        }
        // A single value is shared as extra by both fetch policies below, and it stays null when
        // the key is missing.
        val cacheKey =
            if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
            ) adJson.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf())) else null
        // Defaults when keys are absent are 80, 10, 30 and 300000 ms. The interval is given in
        // minutes and scaled by 60 * 1000, so 5 becomes 300000, the same as the default.
        config.primaryPolicy = AdFetchPolicy().apply {
            maxShowCount =
                if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
                ) adJson.optInt(StringFogUtil.decode(byteArrayOf(), byteArrayOf())) else 80
            recentShowCount =
                if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
                ) adJson.optInt(StringFogUtil.decode(byteArrayOf(), byteArrayOf())) else 10
            clickRatePercent =
                if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
                ) adJson.optInt(StringFogUtil.decode(byteArrayOf(), byteArrayOf())) else 30
            intervalMillis =
                if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
                ) adJson.optLong(StringFogUtil.decode(byteArrayOf(), byteArrayOf())) * 60 * 1000L else 300000L
            if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
                key = adJson.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
            }
            extra = cacheKey
        }

        // Same keys-and-defaults pattern as the primary policy, except that maxShowCount defaults
        // to 10 instead of 80.
        config.secondaryPolicy = AdFetchPolicy().apply {
            maxShowCount =
                if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
                ) adJson.optInt(StringFogUtil.decode(byteArrayOf(), byteArrayOf())) else 10
            recentShowCount =
                if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
                ) adJson.optInt(StringFogUtil.decode(byteArrayOf(), byteArrayOf())) else 10
            clickRatePercent =
                if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
                ) adJson.optInt(StringFogUtil.decode(byteArrayOf(), byteArrayOf())) else 30
            intervalMillis =
                if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
                ) adJson.optLong(StringFogUtil.decode(byteArrayOf(), byteArrayOf())) * 60 * 1000L else 300000L
            if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
                key = adJson.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
            }
            this.extra = cacheKey
        }

        // Both become null when the ad object is missing, and "" when only the key is missing.
        config.format = adJson?.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        config.unit = adJson?.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
            // Here 0, including a missing value through the default, gives single = true, and any
            // non-zero value gives false.
            config.setSingle(adJson.optInt(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), 0) == 0)
        }
        if (adJson != null && adJson.has(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))) {
            config.isDebug = adJson.optInt(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), 0) == 1
        }

        // 解析聚合数据
        val items = ArrayList<InitParams>()
        // Each element of the array is an object whose keys name networks; each key maps to an
        // object holding an array of entries, and each entry yields one InitParams. For example,
        // one panel with two network keys of three entries each gives six items.
        val panels = json.optJSONArray(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        panels?.let {
            for (j in 0 until it.length()) {
                val panel = it.optJSONObject(j)
                if (panel != null) {
                    val keys = panel.keys()
                    while (keys != null && keys.hasNext()) {
                        val key = keys.next()
                        // Keys whose values are not JSON objects are skipped without affecting the
                        // others.
                        val keyVal = panel.optJSONObject(key) ?: continue
                        val nets = keyVal.optJSONArray(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
                        nets?.let { n ->
                            for (index in 0 until n.length()) {
                                val item = InitParams().apply {
                                    // Every item references the same config instance, so a later
                                    // change to config is seen by all items.
                                    setConfig(config)
                                }
                                val netJson = n.optJSONObject(index)
                                // Network name and format are lowercased, but placement and extras
                                // are copied as they are.
                                item.network =
                                    key.lowercase()
                                item.placement =
                                    keyVal.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
                                item.format =
                                    keyVal.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
                                        .lowercase()
                                item.extras =
                                    keyVal.optJSONObject(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
                                // When an entry is not an object, adId and price are null; a
                                // missing price key gives NaN, since org.json optDouble returns
                                // NaN by default.
                                item.adId = netJson?.optString(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
                                item.price = netJson?.optDouble(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
                                items.add(item)
                            }
                        }
                    }
                }
            }
        }
        // Never null; the list is empty when there are no panels or no usable entries.
        data.items = items
        return data
    }
}
