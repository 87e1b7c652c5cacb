/*
 * Keeps one shared instance whose two methods pass a name to AnalyticsManager and return the
 * created event unchanged, without adding fields.
 */
package android.content

import com.android.content.track.TrackEvent

/** Analytics events of the A/B manager: [event] = AnalyticsManager.newEvent, [action] = newSessionEvent. */
internal class TrackHelper private constructor() {
    fun event(name: String): TrackEvent = AnalyticsManager.newEvent(name)

    fun action(name: String): TrackEvent = AnalyticsManager.newSessionEvent(name)

    companion object {
        val instance = TrackHelper()
    }
}
