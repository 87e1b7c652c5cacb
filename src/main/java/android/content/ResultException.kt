/*
 * Exception carrying a numeric code, 10001 unless given. Its message falls back to the cause's
 * message, and toString joins code and message.
 */
package android.content

class ResultException(
    val code: Int = 10001,
    msg: String? = null,
    e: Throwable? = null
) :
    Exception(msg, e) {
    override val message: String?
        get() = super.message ?: cause?.message

    override fun toString(): String {
        return "${g1.a(byteArrayOf(), byteArrayOf())}$code${g1.a(byteArrayOf(), byteArrayOf())}$message)"
    }
}
