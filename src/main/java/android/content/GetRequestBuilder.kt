/*
 * Converts the SDK's Request into an okhttp GET. Parameters are added to the query and stringified
 * headers are set.
 */
package android.content

import com.android.content.network.bean.request.Request
import okhttp3.HttpUrl.Companion.toHttpUrl

/** Builds the okhttp GET request of a [Request]: params go to the query; headers with a name are added. */
internal class GetRequestBuilder(private val request: Request) {
    fun build(): okhttp3.Request {
        // toHttpUrl throws IllegalArgumentException on an empty or malformed url, so a null url
        // fails here.
        val url = request.url.orEmpty().toHttpUrl().newBuilder()
        request.params?.forEach { (k, v) -> url.addQueryParameter(k, v.toString()) }
        val builder = okhttp3.Request.Builder().url(url.build()).get()
        // Headers with an empty name are skipped, and header() replaces any earlier value for the
        // same name.
        request.headers?.forEach { (k, v) -> if (k.isNotEmpty()) builder.header(k, v.toString()) }
        return builder.build()
    }
}
