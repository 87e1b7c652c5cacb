/*
 * App-wide counterpart of AdInfoStoreApi without a zone id, where each value has a getter and a
 * setter. Every setter takes null except setAdToken, and every getter returns a non-null value.
 */
package android.app

/** The app-wide values AdInfoStore keeps on disk: failure counts, request and session times, ids. */
interface AdInfoValues {
    fun getRequestCount(): Int

    fun setSourceRequestCountDefault(count: Int?)

    fun getCountTime(): Long

    fun setCountTime(time: Long?)

    fun getSessionTime(): Long

    fun setSessionTime(time: Long?)

    fun getSourceRequestCount(): Int

    fun setRequestCount(count: Int?)

    fun getRequestTime(): Long

    fun setRequestTime(time: Long?)

    fun getExpireTimeDefault(): Long

    fun setExpireTimeDefault(expireTime: Long?)

    fun setAdId(adId: String?)

    fun getAdId(): String

    fun setAdToken(adToken: String)

    fun getAdToken(): String

    fun setExtra(extra: String?)

    fun getExtra(): String
}
