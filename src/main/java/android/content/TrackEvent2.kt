/*
 * A mutable event record. Factory.create fills in a random UUID-based id, the given priority and
 * the JSON serialized to text. enabled stays false until a caller sets it. toString joins the four
 * fields between decoded labels.
 */
package android.content

import org.json.JSONObject
import java.util.UUID

class TrackEvent2 {

    var id: String = ""
    var priority: Int = 0
    var payload: String? = null
    var enabled: Boolean = false

    companion object Factory {
        fun create(@Priority priority: Int, json: JSONObject): TrackEvent2 {
            val event = TrackEvent2()
            // Removes every case-sensitive occurrence of one decoded substring from the UUID text
            // before storing it as the id.
            event.id = UUID.randomUUID().toString().replace(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "", ignoreCase = false)
            event.priority = priority
            // Stores a text snapshot of the JSON, so later edits to json do not change this event.
            event.payload = json.toString()
            return event
        }
    }

    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + id +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + priority +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + payload +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + enabled + ")"
    }
}
