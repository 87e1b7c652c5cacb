/*
 * Holds the one basement cache, created lazily on the first get() and reused afterwards.
 */
package android.content

import com.android.content.core.common.CacheEncryptWrapper

/** The shared basement cache. */
object CacheFactory {
    private val cache by lazy { CacheEncryptWrapper("basement_cache") }

    @JvmStatic
    fun get(): CacheEncryptWrapper = cache
}
