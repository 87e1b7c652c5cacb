/*
 * Configs are handed in through addCallback and taken out through removeCallback. Registered state
 * listeners are the receivers of onEntryReady.
 */
package android.app

/** The hub that keeps loaded configs and tells the formats when one is due for a new load (AdPoolManager). */
interface AdConfigPool {
    fun addStateListener(listener: AdStateListener?)

    fun removeStateListener(listener: AdStateListener?)

    fun addCallback(config: AdConfig3)

    fun removeCallback(config: AdConfig3)

    fun interface AdStateListener {
        fun onEntryReady(config: AdConfig3)
    }
}
