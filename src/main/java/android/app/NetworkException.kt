/*
 * An exception carrying a string code and an optional raw detail, used to report failed or
 * unusable network responses.
 */
package android.app

class NetworkException(
    val code: String = StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
    message: String? = null,
    cause: Throwable? = null,
    detail: String? = null,
) : Exception(message, cause) {

    var detail: String? = detail

    override fun toString(): String {
        return "NetworkException(code=$code, message=${message ?: cause?.message})"
    }

}
