/*
 * Exception that carries the event entities involved; when no message is given, it reports the
 * cause's message instead.
 */
package android.content

/**
 * 携带相关事件实体的异常。
 */
internal class EntityException(
        val entities: List<TrackEvent2>,
        message: String? = null,
        cause: Throwable? = null
) : Throwable(message, cause) {
    override val message: String?
        get() = super.message ?: cause?.message
}
