/*
 * Sends named tracking events through BasementManager with up to two optional extra values, then
 * logs them.
 */
package com.fenvidor.puzzle.swp.push.utils

import com.android.content.BasementManager
import com.android.content.service.TrackService
import java.util.HashMap

object TrackerKits {
    private const val EXT_KEY1 = "ext_key1"
    private const val EXT_KEY2 = "ext_key2"

    @JvmStatic
    fun track512(eventName: String, ebKey1: Any? = null, ebKey2: Any? = null) {
        try {
            val createEvent: TrackService.TrackEvent = BasementManager.create512Event(eventName)
            val map = HashMap<String, Any>()
            if (ebKey1 != null) {
                map[EXT_KEY1] = ebKey1
            }
            if (ebKey2 != null) {
                map[EXT_KEY2] = ebKey2
            }
            createEvent.put(map)
            createEvent.commit()

            // This line runs only after commit succeeds. Any exception skips the log and is
            // swallowed, so tracking never fails the caller.
            LogKits.tracker("eventName:" + eventName + ",ebKey1:" + ebKey1 + ",ebKey2:" + ebKey2)
        } catch (_: Exception) {
        }
    }
}
