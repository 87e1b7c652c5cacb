/*
 * Reads and writes the stored attribution JSON, which may be null.
 */
package android.content

import org.json.JSONObject

/** Where the attribution JSON is kept. */
interface InfoStore {
    fun getInfo(): JSONObject?
    fun setInfo(info: JSONObject?)
}
