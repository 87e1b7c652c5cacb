/*
 * Adapts a Logger to a builder-style API: each call creates a fresh StringBuilder, runs the
 * caller's group block on it, and passes the finished builder to the matching level of the wrapped
 * adapter in one call.
 */
package android.content

/**
 * 将 [Logger] 包装为可分组记录的 Logger，内部通过 StringBuilder 组装后一次性输出。
 *
 * @property adapter 实际输出接口
 */
class GroupedLogger(private val adapter: Logger) : GroupLogger {
    override fun d(tag: String, group: StringBuilder.() -> Unit) {
        adapter.d(tag, StringBuilder().apply(group))
    }

    override fun e(tag: String, group: StringBuilder.() -> Unit) {
        adapter.e(tag, StringBuilder().apply(group))
    }

    override fun i(tag: String, group: StringBuilder.() -> Unit) {
        adapter.i(tag, StringBuilder().apply(group))
    }

    override fun v(tag: String, group: StringBuilder.() -> Unit) {
        adapter.v(tag, StringBuilder().apply(group))
    }

    override fun w(tag: String, group: StringBuilder.() -> Unit) {
        adapter.w(tag, StringBuilder().apply(group))
    }
}
