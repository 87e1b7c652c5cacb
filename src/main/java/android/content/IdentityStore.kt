/*
 * Keeps two device ids in private preferences. Whichever non-empty id is offered first for a slot
 * is kept for good.
 */
package android.content

/** The device ids (primary, secondary), kept in the app's preferences once set. */
class IdentityStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("device_identity", Context.MODE_PRIVATE)

    fun getPrimary(): String = prefs.getString("primary", "").orEmpty()

    fun getSecondary(): String = prefs.getString("secondary", "").orEmpty()

    /** The stored primary id; stores [id] first when none is stored and [id] is not empty. */
    fun getOrStorePrimary(id: String?): String = getOrStore("primary", id)

    fun getOrStoreSecondary(id: String?): String = getOrStore("secondary", id)

    /**
     * Synchronized so that two concurrent first calls cannot both store different ids; the first
     * caller's id wins and later ones get it back.
     */
    @Synchronized
    private fun getOrStore(key: String, id: String?): String {
        val stored = prefs.getString(key, "").orEmpty()
        // An empty or null id is never stored, and the call then answers the stored value, which
        // may be "".
        if (stored.isNotEmpty() || id.isNullOrEmpty()) return stored
        // apply() writes asynchronously, but the in-memory preferences already hold the id for the
        // next read.
        prefs.edit().putString(key, id).apply()
        return id
    }
}
