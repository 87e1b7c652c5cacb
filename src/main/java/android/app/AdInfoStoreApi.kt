/*
 * Every value is stored per zone id, except the impression eCPM pair, which takes an impression
 * id. Setters accept null. The string, time and count getters return non-null values; only the two
 * eCPM getters can return null.
 */
package android.app

/** The per-format (zone) values AdInfoStore keeps on disk. */
interface AdInfoStoreApi {
    fun getETag(zoneId: String): String

    fun setETag(zoneId: String, eTag: String?)

    fun setSourceRequestCountTime(zoneId: String, time: Long?)

    fun getSourceRequestCountTime(zoneId: String): Long

    fun setSourceRequestTime(zoneId: String, time: Long?)

    fun getSourceRequestTime(zoneId: String): Long

    fun setSourceRequestCount(zoneId: String, count: Int?)

    fun getSourceRequestCount(zoneId: String): Int

    fun setAdData(zoneId: String, data: String?)

    fun getAdData(zoneId: String): String

    fun setExpireTime(zoneId: String, expireTime: Long?)

    fun getExpireTime(zoneId: String): Long

    fun setEcpm(zoneId: String, ecpm: Double?)

    /**
     * Nullable, so callers must handle a zone with no stored price.
     */
    fun getEcpm(zoneId: String): Double?

    fun setImpressionEcpm(impressionId: String, ecpm: Double?)

    fun getImpressionEcpm(impressionId: String): Double?
}
