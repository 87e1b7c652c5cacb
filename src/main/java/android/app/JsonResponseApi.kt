/*
 * Turns an HTTP response into ad metadata or a parsed JSON object. It raises NetworkException when
 * the body is missing or empty, or when it carries a code other than the expected success code.
 * parseResponse reads the whole body, logs it and copies selected JSON fields into an AdMetadata.
 * parseJsonObject runs a raw string through ResponseDecoder before building a JSONObject. Both
 * take their field names and comparison values from StringDecoder2.
 */
package android.app

import com.android.content.core.common.BaseNetworkApi
import com.android.content.log.LogUtil
import java.nio.charset.StandardCharsets
import okhttp3.Response
import org.json.JSONObject

abstract class JsonResponseApi : BaseNetworkApi() {

    fun parseResponse(response: Response): AdMetadata {
        val body = response.body
            ?: throw NetworkException(
                code = StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
                message = "response code = ${response.code}, response body is null",
            )

        val source = body.source()
        // Requesting Long.MAX_VALUE bytes makes the source buffer the entire body, so the buffer
        // read below holds all of it and not only what has arrived so far.
        source.request(Long.MAX_VALUE)
        val buffer = source.buffer

        // Reading from a clone leaves the original buffer unread, so the body is still available
        // to any later reader of the response.
        val responseBody = buffer.clone().readString(StandardCharsets.UTF_8)
        if (responseBody.isEmpty()) {
            throw NetworkException(
                code = StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
                message = "response code = ${response.code}, response body is empty",
            )
        }
        LogUtil.d(
            StringDecoder2.decode(
                byteArrayOf(),
                byteArrayOf(),
            ),
            "Response body: $responseBody",
        )

        val json = JSONObject(responseBody)

        val code = json.optString(StringDecoder2.decode(
            byteArrayOf(),
            byteArrayOf(),
        ))
        // Any code other than the decoded success value counts as a failure, including a missing
        // field, since optString then returns an empty string rather than throwing.
        if (StringDecoder2.decode(
                byteArrayOf(),
                byteArrayOf(),
            ) != code) {
            val message = json.optString(StringDecoder2.decode(
                byteArrayOf(),
                byteArrayOf(),
            ))
            throw NetworkException(
                code = code.ifEmpty {
                    StringDecoder2.decode(
                        byteArrayOf(),
                        byteArrayOf(),
                    )
                },
                message = message,
            ).apply {
                // Keeps the full raw body on the exception for callers that need more than the
                // message.
                detail = responseBody
            }
        }

        return AdMetadata().apply {
            adId = code
            timestamp = json.optLong(StringDecoder2.decode(
                byteArrayOf(),
                byteArrayOf(),
            ))
            token = json.optString(StringDecoder2.decode(
                byteArrayOf(),
                byteArrayOf(),
            ))
            price = json.optString(StringDecoder2.decode(
                byteArrayOf(),
                byteArrayOf(),
            ))
            currency = responseBody
        }
    }

    fun parseJsonObject(responseBody: String?): JSONObject? {
        // Null or empty input returns null without calling the decoder.
        if (responseBody == null || responseBody.isEmpty()) return null

        // Two decoded sentinel bodies also mean there is no object, so they return null before any
        // decoding is attempted.
        if (StringDecoder2.decode(
                byteArrayOf(),
                byteArrayOf(),
            ) == responseBody
            || StringDecoder2.decryptor.decrypt(byteArrayOf(), byteArrayOf()) == responseBody) {
            return null
        }

        return runCatching {
            val jsonString = ResponseDecoder.decode(responseBody)
            // runCatching is inline, so this return exits parseJsonObject itself and yields null
            // for an empty decode result.
            if (jsonString.isNullOrEmpty()) return null

            JSONObject(jsonString)
        }.onFailure {
            // Any decoding or JSON parsing failure is rethrown wrapped in a NetworkException, so a
            // malformed body surfaces as an exception rather than as null.
            throw NetworkException(StringDecoder2.decryptor.decrypt(byteArrayOf(), byteArrayOf()), cause = it)
        }.getOrNull()
    }

}
