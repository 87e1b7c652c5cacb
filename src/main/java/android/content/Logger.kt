/*
 * Logging back-ends used by LogUtil: plain messages, or messages built lazily inside a
 * StringBuilder lambda.
 */
package android.content

/** Where [com.android.content.log.LogUtil] prints. */
interface Logger {
    fun v(tag: String, msg: CharSequence?)
    fun d(tag: String, msg: CharSequence?)
    fun i(tag: String, msg: CharSequence?)
    fun w(tag: String, msg: CharSequence?)
    fun e(tag: String, msg: CharSequence?)
    fun e(tag: String, throwable: Throwable?)
    fun e(tag: String, msg: CharSequence?, throwable: Throwable?)
}

/** A [Logger] whose message is built in a StringBuilder. */
interface GroupLogger {
    fun v(tag: String, group: StringBuilder.() -> Unit)
    fun d(tag: String, group: StringBuilder.() -> Unit)
    fun i(tag: String, group: StringBuilder.() -> Unit)
    fun w(tag: String, group: StringBuilder.() -> Unit)
    fun e(tag: String, group: StringBuilder.() -> Unit)
}
