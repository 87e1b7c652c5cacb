/*
 * Persists per-zone and global ad state (ETags, request counts and timestamps, cached ad payloads,
 * expiry times, ids, tokens and eCPM values) in one CacheEncryptWrapper that is created on first
 * use. Every getter reads through getCacheWrapper() with a zero, empty or null default. Most
 * setters treat null, and for strings also empty, as a request to delete the key rather than store
 * it. Zone-scoped values use a fixed prefix followed by the zone id as the key, so each zone gets
 * its own entry. ETags alone are also mirrored in the in-memory tagCache map in front of storage.
 */
package android.app

import com.android.content.advertise.AdvertiseSdk
import com.android.content.core.common.CacheEncryptWrapper

class AdInfoStore : AdInfoStoreApi, AdInfoValues {
    /**
     * Backing store, left null until getCacheWrapper() first builds it; read it only through that
     * method.
     */
    private var cacheWrapper: CacheEncryptWrapper? = null
    @JvmField
    val tagCache = mutableMapOf<String, String>()
    /**
     * Returns the memory copy when it is non-empty, otherwise reads storage and remembers the
     * result; an empty stored value is remembered too but still counts as a miss, so a zone with
     * no ETag is read from storage on every call.
     */
    override fun getETag(zoneId: String): String {
        val cacheETAG = tagCache[zoneId]
        if (cacheETAG.isNullOrEmpty()) {
            val etag = getCacheWrapper().getString("ad_info_e_tag$zoneId", "")
            tagCache[zoneId] = etag
            return etag
        }
        return cacheETAG
    }

    /**
     * Null or empty clears the ETag from both memory and storage; otherwise both are updated so
     * later getETag calls are served from memory.
     */
    override fun setETag(zoneId: String, eTag: String?) {
        if (eTag.isNullOrEmpty()) {
            tagCache.remove(zoneId)
            getCacheWrapper().remove("ad_info_e_tag$zoneId")
        } else {
            tagCache[zoneId] = eTag
            getCacheWrapper().put("ad_info_e_tag$zoneId", eTag)
        }
    }

    /**
     * Reads the key written by setRequestCount, not the one written by
     * setSourceRequestCountDefault.
     */
    override fun getRequestCount(): Int {
        return getCacheWrapper().getInt(KEY_REQUEST_COUNT_SOURCE, 0)
    }

    /**
     * Writes under KEY_AD_COUNT, which is the key read by the no-argument getSourceRequestCount().
     */
    override fun setSourceRequestCountDefault(count: Int?) {
        if (count == null) {
            getCacheWrapper().remove(KEY_AD_COUNT)
        } else {
            getCacheWrapper().put(KEY_AD_COUNT, count)
        }
    }

    override fun getCountTime(): Long {
        return getCacheWrapper().getLong(KEY_REQUEST_COUNT_TIME, 0L)
    }

    override fun setCountTime(time: Long?) {
        if (time == null) {
            getCacheWrapper().remove(KEY_REQUEST_COUNT_TIME)
        } else {
            getCacheWrapper().put(KEY_REQUEST_COUNT_TIME, time)
        }
    }

    override fun getSessionTime(): Long {
        return getCacheWrapper().getLong(KEY_SESSION_TIME, 0L)
    }

    override fun setSessionTime(time: Long?) {
        if (time == null) {
            getCacheWrapper().remove(KEY_SESSION_TIME)
        } else {
            getCacheWrapper().put(KEY_SESSION_TIME, time)
        }
    }

    override fun getSourceRequestCount(): Int {
        return getCacheWrapper().getInt(KEY_AD_COUNT, 0)
    }

    override fun setRequestCount(count: Int?) {
        if (count == null) {
            getCacheWrapper().remove(KEY_REQUEST_COUNT_SOURCE)
        } else {
            getCacheWrapper().put(KEY_REQUEST_COUNT_SOURCE, count)
        }
    }

    override fun getRequestTime(): Long {
        return getCacheWrapper().getLong(KEY_REQUEST_TIME, 0L)
    }

    override fun setRequestTime(time: Long?) {
        if (time == null) {
            getCacheWrapper().remove(KEY_REQUEST_TIME)
        } else {
            getCacheWrapper().put(KEY_REQUEST_TIME, time)
        }
    }

    override fun getExpireTimeDefault(): Long {
        return getCacheWrapper().getLong(KEY_EXPIRE_TIME, 0L)
    }

    override fun setExpireTimeDefault(expireTime: Long?) {
        if (expireTime == null) {
            getCacheWrapper().remove(KEY_EXPIRE_TIME)
        } else {
            getCacheWrapper().put(KEY_EXPIRE_TIME, expireTime)
        }
    }

    override fun setSourceRequestCountTime(zoneId: String, time: Long?) {
        if (time == null) {
            getCacheWrapper().remove("ad_source_request_count_time$zoneId")
        } else {
            getCacheWrapper().put("ad_source_request_count_time$zoneId", time)
        }
    }

    override fun getSourceRequestCountTime(zoneId: String): Long {
        return getCacheWrapper().getLong("ad_source_request_count_time$zoneId", 0L)
    }

    override fun setSourceRequestTime(zoneId: String, time: Long?) {
        if (time == null) {
            getCacheWrapper().remove("ad_source_request_time$zoneId")
        } else {
            getCacheWrapper().put("ad_source_request_time$zoneId", time)
        }
    }

    override fun getSourceRequestTime(zoneId: String): Long {
        return getCacheWrapper().getLong("ad_source_request_time$zoneId", 0L)
    }

    /**
     * A non-null count also stamps the zone's count time with now, which
     * getSourceRequestCount(zoneId) uses to decide whether the count is still from today; null
     * removes only the count and leaves the timestamp in place.
     */
    override fun setSourceRequestCount(zoneId: String, count: Int?) {
        if (count == null) {
            getCacheWrapper().remove("ad_source_request_count$zoneId")
        } else {
            getCacheWrapper().put("ad_source_request_count$zoneId", count)
            setSourceRequestCountTime(zoneId, System.currentTimeMillis())
        }
    }

    /**
     * Daily reset: if the stamp is not the same day as now, the stored count is overwritten with
     * 0, which also restamps the time, and 0 is returned. Example: a count of 5 stamped yesterday
     * reads as 0 today, and later calls today return the stored 0 or whatever was set since. A
     * zone never stamped has time 0, so it is compared against the epoch.
     */
    override fun getSourceRequestCount(zoneId: String): Int {
        val time = getSourceRequestCountTime(zoneId)
        return if (TimeUtil.isSameDay(System.currentTimeMillis(), time)) {
            getCacheWrapper().getInt("ad_source_request_count$zoneId", 0)
        } else {
            setSourceRequestCount(zoneId, 0)
            0
        }
    }

    /**
     * Null and empty data both delete the cached payload, and getAdData returns empty for a
     * missing entry, so an empty payload cannot be told apart from no payload.
     */
    override fun setAdData(zoneId: String, data: String?) {
        if (data.isNullOrEmpty()) {
            getCacheWrapper().remove("ad_info_data$zoneId")
        } else {
            getCacheWrapper().put("ad_info_data$zoneId", data)
        }
    }

    override fun getAdData(zoneId: String): String {
        return getCacheWrapper().getString("ad_info_data$zoneId", "")
    }

    override fun setExpireTime(zoneId: String, expireTime: Long?) {
        if (expireTime == null) {
            getCacheWrapper().remove("ad_info_expire_time$zoneId")
        } else {
            getCacheWrapper().put("ad_info_expire_time$zoneId", expireTime)
        }
    }

    override fun getExpireTime(zoneId: String): Long {
        return getCacheWrapper().getLong("ad_info_expire_time$zoneId", 0L)
    }

    override fun setAdId(adId: String?) {
        if (adId.isNullOrEmpty()) {
            getCacheWrapper().remove(KEY_AD_ID)
        } else {
            getCacheWrapper().put(KEY_AD_ID, adId)
        }
    }

    override fun getAdId(): String {
        return getCacheWrapper().getString(KEY_AD_ID, "")
    }

    /**
     * Unlike the other string setters, this stores the token exactly as given, including an empty
     * string, and offers no removal path.
     */
    override fun setAdToken(adToken: String) {
        getCacheWrapper().put(KEY_AD_TOKEN, adToken)
    }

    override fun getAdToken(): String {
        return getCacheWrapper().getString(KEY_AD_TOKEN, "")
    }

    override fun setExtra(extra: String?) {
        if (extra.isNullOrEmpty()) {
            getCacheWrapper().remove(KEY_AD_EXTRA)
        } else {
            getCacheWrapper().put(KEY_AD_EXTRA, extra)
        }
    }

    override fun getExtra(): String {
        return getCacheWrapper().getString(KEY_AD_EXTRA, "")
    }

    /**
     * The bare zone id is the storage key, and the value is kept as the Double's string form so
     * that getEcpm can parse it back.
     */
    override fun setEcpm(zoneId: String, ecpm: Double?) {
        if (ecpm == null) {
            getCacheWrapper().remove("$zoneId")
        } else {
            getCacheWrapper().put("$zoneId", ecpm.toString())
        }
    }

    /**
     * Returns null both when no entry exists and when the stored text is not a valid number;
     * contains() is checked first so an absent key never reaches parsing.
     */
    override fun getEcpm(zoneId: String): Double? {
        return if (getCacheWrapper().contains("$zoneId")) {
            getCacheWrapper().getString("$zoneId", StringFogUtil.decode(byteArrayOf(), byteArrayOf())).toDoubleOrNull()
        } else null

    }

    /**
     * Uses the same string-encoded scheme as setEcpm, but keyed by impression id under its own
     * prefix.
     */
    override fun setImpressionEcpm(impressionId: String, ecpm: Double?) {
        if (ecpm == null) {
            getCacheWrapper().remove("impression_ecpm$impressionId")
        } else {
            getCacheWrapper().put("impression_ecpm$impressionId", ecpm.toString())
        }
    }

    override fun getImpressionEcpm(impressionId: String): Double? {
        return if (getCacheWrapper().contains("impression_ecpm$impressionId")) {
            getCacheWrapper().getString("impression_ecpm$impressionId", StringFogUtil.decode(byteArrayOf(), byteArrayOf())).toDoubleOrNull()
        } else null
    }

    /**
     * Builds the wrapper lazily from CACHE_FILE_NAME and AdvertiseSdk.context on the first call
     * and reuses it afterwards, so the SDK context is read only once, at the first storage access.
     */
    fun getCacheWrapper(): CacheEncryptWrapper {
        var wrapper = cacheWrapper
        if (wrapper == null) {
            wrapper = CacheEncryptWrapper(CACHE_FILE_NAME, AdvertiseSdk.context)
            cacheWrapper = wrapper
        }
        return wrapper
    }

    companion object {
        /**
         * These constants are computed once when the companion is initialized; changing any key
         * orphans values already saved under the old one.
         */
        @Deprecated("")
        @JvmField
        val CACHE_FILE_NAME = StringFogUtil.decode(byteArrayOf(), byteArrayOf())
        @Deprecated("")
        @JvmField
        val KEY_AD_ID = StringFogUtil.decode(byteArrayOf(), byteArrayOf())
        @Deprecated("")
        @JvmField
        val KEY_AD_COUNT = StringFogUtil.decode(byteArrayOf(), byteArrayOf())
        @Deprecated("")
        @JvmField
        val KEY_AD_TOKEN = StringFogUtil.decode(byteArrayOf(), byteArrayOf())
        @Deprecated("")
        @JvmField
        val KEY_EXPIRE_TIME = StringFogUtil.decode(byteArrayOf(), byteArrayOf())
        @Deprecated("")
        @JvmField
        val KEY_REQUEST_TIME = StringFogUtil.decode(byteArrayOf(), byteArrayOf())
        @Deprecated("")
        @JvmField
        val KEY_AD_EXTRA = StringFogUtil.decode(byteArrayOf(), byteArrayOf())
        @Deprecated("")
        @JvmField
        val KEY_REQUEST_COUNT_TIME = StringFogUtil.decode(byteArrayOf(), byteArrayOf())
        @Deprecated("")
        @JvmField
        val KEY_SESSION_TIME = StringFogUtil.decode(byteArrayOf(), byteArrayOf())
        @Deprecated("")
        @JvmField
        val KEY_REQUEST_COUNT_SOURCE = StringFogUtil.decode(byteArrayOf(), byteArrayOf())

        @Deprecated("")
        @JvmField
        val KEY_UNUSED_E = StringFogUtil.decode(byteArrayOf(), byteArrayOf())

        @Deprecated("")
        @JvmField
        val KEY_UNUSED_F = StringFogUtil.decode(byteArrayOf(), byteArrayOf())

        @Deprecated("")
        @JvmField
        val KEY_UNUSED_J = StringFogUtil.decode(byteArrayOf(), byteArrayOf())

        @Deprecated("")
        @JvmField
        val KEY_UNUSED_K = StringFogUtil.decode(byteArrayOf(), byteArrayOf())

        @Deprecated("")
        @JvmField
        val KEY_UNUSED_L = StringFogUtil.decode(byteArrayOf(), byteArrayOf())

        @Deprecated("")
        @JvmField
        val KEY_UNUSED_M = StringFogUtil.decode(byteArrayOf(), byteArrayOf())

        @Deprecated("")
        @JvmField
        val KEY_UNUSED_T = StringFogUtil.decode(byteArrayOf(), byteArrayOf())

        @Deprecated("")
        @JvmField
        val KEY_UNUSED_U = StringFogUtil.decode(byteArrayOf(), byteArrayOf())
    }
}
