/*
 * Defines what must survive restarts and stores it in a private preferences file, one key per
 * property. Setting serverTime also stamps the moment of saving, which elapsedSinceSave reads.
 * Every write uses apply, so reads see the value at once while the disk write happens later.
 */
package android.content

import android.content.Context.MODE_PRIVATE

/** What the A/B manager keeps between starts: request url, server time, eTag, raw config. */
interface AbStorage {
    var url: String
    var serverTime: Long
    var eTag: String?
    var info: String?
    /** Milliseconds since the server time was saved. */
    val elapsedSinceSave: Long
}

/** [AbStorage] in the app's preferences. */
class RequestCache : AbStorage {
    /**
     * Opened on first access through the application held by AppContextHolder, which must
     * therefore be set before any property is used.
     */
    private val prefs by lazy { AppContextHolder.application.getSharedPreferences("ab_test_cache", MODE_PRIVATE) }

    override var url: String
        get() = prefs.getString("url", "").orEmpty()
        set(value) = prefs.edit().putString("url", value).apply()

    override var serverTime: Long
        get() = prefs.getLong("serverTime", 0L)
        set(value) = prefs.edit().putLong("serverTime", value).putLong("savedAt", System.currentTimeMillis()).apply()

    override var eTag: String?
        get() = prefs.getString("eTag", null)
        set(value) = prefs.edit().putString("eTag", value).apply()

    override var info: String?
        get() = prefs.getString("info", null)
        set(value) = prefs.edit().putString("info", value).apply()

    override val elapsedSinceSave: Long
        get() = prefs.getLong("savedAt", 0L).let { if (it == 0L) 0L else System.currentTimeMillis() - it }
}
