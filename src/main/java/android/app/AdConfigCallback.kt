/*
 * FormatConfigLoader.load calls exactly one of these per load, and only when a callback is set.
 */
package android.app

/** Answer of a format's config load (FormatConfigLoader). */
interface AdConfigCallback {
    fun onSuccess(config: AdConfig3)

    fun onFail()
}
