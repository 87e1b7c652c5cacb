/*
 * Persists the first-launch time, the last seen app version and the launch counter.
 */
package android.content

/** The stored first-launch time, last app version and launch count. */
interface LaunchRecord {
    fun setTime(time: Long)
    fun hasTime(): Boolean
    fun getTime(): Long
    fun getVersion(): String
    fun setVersion(version: String)

    /** Counts this launch; answers the new count. */
    fun countLaunch(): Int
    fun launchCount(): Int
}
