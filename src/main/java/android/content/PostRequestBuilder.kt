/*
 * Converts the SDK's Request into an okhttp POST, using either its raw content or its params as a
 * form.
 */
package android.content

import com.android.content.network.bean.request.Request
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/** Builds the okhttp POST request of a [Request]: its content, else its params as a form; headers with a name are added. */
internal class PostRequestBuilder(private val request: Request) {
    fun build(): okhttp3.Request {
        // Non-null content wins and the params are then ignored. An unparseable contentType gives
        // a body with no media type.
        val body = request.content?.toRequestBody(request.contentType.toMediaTypeOrNull())
            ?: FormBody.Builder().apply { request.params?.forEach { (k, v) -> add(k, v.toString()) } }.build()
        val builder = okhttp3.Request.Builder().url(request.url.orEmpty()).post(body)
        // Headers with an empty name are skipped, as in the GET builder.
        request.headers?.forEach { (k, v) -> if (k.isNotEmpty()) builder.header(k, v.toString()) }
        return builder.build()
    }
}
