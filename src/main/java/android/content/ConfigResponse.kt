/*
 * Parses the A/B config server's answer into a country, a primary test entry, the list of option
 * items and the server timestamp. The raw body and eTag are kept too. Two entry points exist.
 * fromResponse() reads a live okhttp Response and throws a ResultException for a non-success HTTP
 * status. fromInfo() re-parses a previously stored body and never throws, falling back to an empty
 * config. Both go through parse(). There, a missing or JSON-null field becomes null, entries in
 * items that are not objects are dropped, and a missing timestamp reads 0.
 */
package android.content

import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * The A/B config the server answers: the country ([kind]), the user's test and group ([primary]), the remote values
 * ([items]), the server time ([timestamp]) and the response's eTag; [rawData] is the body as received.
 */
class ConfigResponse(
    val kind: String?,
    val primary: Option?,
    val items: List<Option>?,
    val rawItems: JSONArray?,
    var eTag: String?,
    var rawData: String?,
    val timestamp: Long
) {
    /** One test entry: test [key] and group [label]; a remote value [target] under the name [format]. */
    class Option(val key: String?, val label: String?, val format: String?, val target: String?, val pattern: String?) {
        /**
         * Null fields are left out of the JSON, because org.json's put with a null value removes
         * the key.
         */
        fun toJson(): JSONObject? = JSONObject().put("key", key).put("label", label).put("format", format)
            .put("target", target).put("pattern", pattern)

        override fun toString(): String = toJson().toString()

        object PARSER {
            fun parse(json: JSONObject?): Option? {
                json ?: return null
                return Option(json.str("key"), json.str("label"), json.str("format"), json.str("target"), json.str("pattern"))
            }
        }
    }

    override fun toString(): String = "ConfigResponse(kind=$kind, primary=$primary, items=$rawItems, eTag=$eTag, timestamp=$timestamp)"

    companion object {
        /**
         * isNull is true for both a missing key and a JSON null; otherwise optString also turns
         * numbers into text, so 5 becomes "5".
         */
        private fun JSONObject.str(key: String): String? = if (isNull(key)) null else optString(key)

        private fun parse(body: String?, eTag: String?): ConfigResponse {
            // An empty or null body yields an empty object, so every field is null and timestamp
            // is 0.
            val json = if (body.isNullOrEmpty()) JSONObject() else JSONObject(body)
            val rawItems = json.optJSONArray("items")
            // mapNotNull drops entries that are not JSON objects; for example, [{"key":"a"}, 3]
            // gives one Option.
            val items = rawItems?.let { array -> (0 until array.length()).mapNotNull { Option.PARSER.parse(array.optJSONObject(it)) } }
            return ConfigResponse(json.str("kind"), Option.PARSER.parse(json.optJSONObject("primary")), items, rawItems,
                eTag, body, json.optLong("timestamp"))
        }

        /** The config kept from an earlier answer (its raw body); empty when there is none. */
        fun fromInfo(info: String?): ConfigResponse = runCatching { parse(info, null) }.getOrElse { parse(null, null) }

        /** Reads an answer; an HTTP error is a [ResultException] with its code. */
        fun fromResponse(response: Response): ConfigResponse {
            // A failed HTTP status throws before the body is read, carrying the HTTP code and
            // message.
            if (!response.isSuccessful) {
                throw ResultException(response.code, response.message)
            }
            // The body is peeked rather than consumed, and the ETag header is stored for the next
            // request's If-None-Match.
            return parse(response.readBodyString(), response.header("ETag"))
        }
    }
}
