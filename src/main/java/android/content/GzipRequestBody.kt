/*
 * Wraps a request body so that its bytes are written through gzip. The content type stays the
 * same.
 */
package android.content

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

/** The body of a request that BodyBufferInterceptor sends gzip-encoded: writes the original body through gzip. */
internal class GzipRequestBody(private val body: RequestBody) : RequestBody() {
    override fun contentType(): MediaType? = body.contentType()

    /**
     * The compressed size is not known before writing, so -1 marks the length as unknown.
     */
    override fun contentLength(): Long = -1

    override fun writeTo(sink: BufferedSink) {
        val gzip = GzipSink(sink).buffer()
        body.writeTo(gzip)
        // Closing writes gzip's trailer; without it the receiver gets a truncated stream.
        gzip.close()
    }
}
