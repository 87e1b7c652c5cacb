/*
 * Looks up remote config values by item name and converts them. A missing or unparseable value
 * gives "", false, 0 or 0f.
 */
package android.content

/** Remote values of the A/B config, by name (an item's `format`), read as string, boolean, int or float. */
object ConfigValues {
    /**
     * Returns the target of the first item whose format equals the key; a null key or response
     * always gives "".
     */
    fun getString(response: ConfigResponse?, key: String?): String =
        response?.items?.firstOrNull { key != null && it.format == key }?.target.orEmpty()

    /**
     * Matches "true" in any case, or "1"; "yes" and "0" are false.
     */
    fun isTrueValue(response: ConfigResponse?, key: String?): Boolean =
        getString(response, key).let { it.equals("true", ignoreCase = true) || it == "1" }

    /**
     * Values are parsed strictly, so "12" gives 12 while "1.5" or "" gives 0.
     */
    fun getInt(response: ConfigResponse?, key: String?): Int = getString(response, key).toIntOrNull() ?: 0

    fun getFloat(response: ConfigResponse?, key: String?): Float = getString(response, key).toFloatOrNull() ?: 0f
}
