/*
 * Writes Logger messages to logcat through Log.println at the priority of each method.
 * printChunked drops null or empty messages and builds a bracketed prefix from the tag and the
 * current thread name. It splits text longer than 3000 characters into numbered chunks so that
 * logcat cuts none of it off.
 */
package android.content

import android.util.Log

/**
 * 简单的控制台日志器，过长的内容按 3000 字符分段输出到 logcat。
 */
class LogcatPrinter : Logger {

    private fun printChunked(
        priority: Int,
        tag: String,
        msg: CharSequence?
    ) {
        if (msg.isNullOrEmpty()) return
        val currentThreadName = Thread.currentThread().name
        // A tag containing underscores becomes one bracket per part plus the thread, e.g. tag
        // "net_http" on thread "main" gives "[net][http][main]".
        val threadTag = if (tag.contains('_')) {
            val builder = StringBuilder()
            val parts: Array<String> = tag.split('_').toTypedArray()
            for (part in parts) {
                builder.append("[").append(part).append("]")
            }
            builder.append("[$currentThreadName]")
            builder.toString()
        } else {
            "[${tag}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$currentThreadName]"
        }
        val totalLength = msg.length
        // 每段最多 3000 字符
        val chunkSizeChars = 3000
        if (totalLength <= chunkSizeChars) {
            Log.println(priority, StringDecoder.decode(byteArrayOf(), byteArrayOf()), threadTag + " " + msg)
            return
        }
        // 将超过限制的内容按照独立的内容块输出 Log，保证不被截断
        var index = 0
        // Ceiling division: 7000 characters give (6999 / 3000) + 1 = 3 chunks covering 0-3000,
        // 3000-6000 and 6000-7000, with the last end clamped to totalLength.
        val partsCount = ((totalLength - 1) / chunkSizeChars) + 1
        while (index < partsCount) {
            val start = index * chunkSizeChars
            val end = kotlin.math.min(start + chunkSizeChars, totalLength)
            val chunk = msg.subSequence(start, end).toString()
            Log.println(priority, StringDecoder.decode(byteArrayOf(), byteArrayOf()), "$threadTag[$index${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$chunk")
            index++
        }
    }

    override fun d(tag: String, msg: CharSequence?) {
        printChunked(Log.DEBUG, tag, msg)
    }

    override fun e(tag: String, msg: CharSequence?) {
        printChunked(Log.ERROR, tag, msg)
    }

    override fun i(tag: String, msg: CharSequence?) {
        printChunked(Log.INFO, tag, msg)
    }

    override fun v(tag: String, msg: CharSequence?) {
        printChunked(Log.VERBOSE, tag, msg)
    }

    override fun w(tag: String, msg: CharSequence?) {
        printChunked(Log.WARN, tag, msg)
    }

    override fun e(tag: String, throwable: Throwable?) {
        // Only the throwable's message is logged, not its stack trace; with a null throwable or a
        // null message nothing is printed.
        printChunked(Log.ERROR, tag, throwable?.message ?: throwable?.localizedMessage)
    }

    override fun e(tag: String, msg: CharSequence?, throwable: Throwable?) {
        printChunked(
            Log.ERROR,
            tag,
            msg.toString() + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (throwable?.message ?: throwable?.localizedMessage)
        )
        // Unlike the single-throwable overload, this one also prints the stack trace to standard
        // error after the logcat line.
        throwable?.printStackTrace()
    }
}
