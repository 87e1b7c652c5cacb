/*
 * Builds the POST request for the A/B config endpoint. The host and scheme come from the fetch
 * mode. The JSON body carries the product id, the device country and the current test and group.
 * Signed headers from HostConfig are attached, and the stored eTag is sent as If-None-Match so the
 * server can skip an unchanged config. The call is returned as a NetworkTask that the caller runs
 * with execute() or stops with cancel(). I/O failures come out wrapped in ApiException.
 */
package android.content

import com.android.content.config.ConfigSettings
import com.android.content.network.task.OKHttpTask
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/** The A/B config endpoint: urls per [FetchMode] and the request carrying the eTag. */
class ContentApi private constructor() {
    /**
     * One OkHttpClient is built lazily and shared by all requests from this instance.
     */
    private val client by lazy { OkHttpClient() }

    /**
     * Mode 0 reads the host from the test settings; mode 1 uses plain http; mode 2, and any other
     * value, uses https.
     */
    fun getBaseUrl(@FetchMode mode: Int): String = when (mode) {
        0 -> "http://" + ConfigSettings.testValues.optString(TEST_HOST)
        1 -> "http://" + ConfigSettings.HOST
        else -> "https://" + ConfigSettings.HOST
    }

    fun getApiUrl(@FetchMode mode: Int): String = getBaseUrl(mode) + PATH

    /** A POST of the product, the device country and the current test and group; the eTag goes in `If-None-Match`. */
    fun createRequest(eTag: String, info: ConfigResponse?, @FetchMode mode: Int): NetworkTask<Response> {
        // The url is built once and reused, so the signature covers exactly the path that is
        // requested.
        val url = getApiUrl(mode)
        val body = JSONObject()
            .put("productId", ConfigSettings.PRODUCT_ID)
            .put("country", java.util.Locale.getDefault().country)
            .put("abId", info?.primary?.key.orEmpty())
            .put("groupId", info?.primary?.label.orEmpty())
        val builder = Request.Builder().url(url)
            .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
        // The signature is made per request with the current timestamp, so a built request should
        // not be reused much later.
        HostConfig.fetchSignedParams(url).forEach { (key, value) -> builder.header(key, value) }
        // With an empty eTag the header is omitted and the full config is requested.
        if (eTag.isNotEmpty()) builder.header("If-None-Match", eTag)
        val task = OKHttpTask(client.newCall(builder.build()))
        // Cancelling this wrapper cancels the underlying okhttp call; execute() runs it
        // synchronously on the caller's thread.
        return object : NetworkTask<Response> {
            override fun cancel() = task.cancel()

            // I/O failures keep their cause, so the retry can tell unknown host and SSL apart.
            override fun execute(): Response = try {
                task.execute()
            } catch (e: IOException) {
                // Only IOException is wrapped; other runtime exceptions pass through unchanged.
                throw ApiException(e, null)
            }
        }
    }

    companion object {
        const val PATH = "/service_aps/ab_test/get_info"
        private const val TEST_HOST = "abTestHost"

        /**
         * An eagerly created single instance; the private constructor keeps every caller on this
         * one client.
         */
        val instance = ContentApi()
    }
}

/** The body as text, left readable for later readers. */
fun Response.readBodyString(): String? = runCatching { peekBody(Long.MAX_VALUE).string() }.getOrNull()

/** A duration as reported in events: 0 above one hour. */
fun Long.timePeriod(): Long = boundedMillis()
