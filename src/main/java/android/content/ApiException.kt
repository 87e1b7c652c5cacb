/*
 * Wraps a failed A/B config request, keeping its cause and any body the server sent back.
 */
package android.content

/** A failed A/B request: its [cause] and the body the server answered, if any. */
class ApiException(cause: Throwable, val responseBody: String?) : Exception(cause) {
    /**
     * Uses the HTTP code when the cause is a ResultException; every other cause yields 10001.
     */
    val errorCode: Int get() = (cause as? ResultException)?.code ?: 10001

    override val message: String? get() = cause?.message
}
