package com.android.content.log

import android.content.GroupLogger
import android.content.GroupedLogger
import android.content.LogcatPrinter
import android.content.Logger
import com.android.content.config.ConfigSettings

/** The app's log: prints through [LogcatPrinter] while [ConfigSettings.LOG_ENABLE] is on. */
object LogUtil {
    private val printer: Logger = LogcatPrinter()
    private val grouped: GroupLogger = GroupedLogger(printer)

    @JvmStatic fun v(tag: String, msg: CharSequence?) { if (ConfigSettings.LOG_ENABLE) printer.v(tag, msg) }
    @JvmStatic fun d(tag: String, msg: CharSequence?) { if (ConfigSettings.LOG_ENABLE) printer.d(tag, msg) }
    @JvmStatic fun i(tag: String, msg: CharSequence?) { if (ConfigSettings.LOG_ENABLE) printer.i(tag, msg) }
    @JvmStatic fun w(tag: String, msg: CharSequence?) { if (ConfigSettings.LOG_ENABLE) printer.w(tag, msg) }
    @JvmStatic fun e(tag: String, msg: CharSequence?) { if (ConfigSettings.LOG_ENABLE) printer.e(tag, msg) }
    @JvmStatic fun e(tag: String, throwable: Throwable?) { if (ConfigSettings.LOG_ENABLE) printer.e(tag, throwable) }
    @JvmStatic fun e(tag: String, msg: CharSequence?, throwable: Throwable?) {
        if (ConfigSettings.LOG_ENABLE) printer.e(tag, msg, throwable)
    }

    fun v(tag: String, group: StringBuilder.() -> Unit) { if (ConfigSettings.LOG_ENABLE) grouped.v(tag, group) }
    fun d(tag: String, group: StringBuilder.() -> Unit) { if (ConfigSettings.LOG_ENABLE) grouped.d(tag, group) }
    fun i(tag: String, group: StringBuilder.() -> Unit) { if (ConfigSettings.LOG_ENABLE) grouped.i(tag, group) }
    fun w(tag: String, group: StringBuilder.() -> Unit) { if (ConfigSettings.LOG_ENABLE) grouped.w(tag, group) }
    fun e(tag: String, group: StringBuilder.() -> Unit) { if (ConfigSettings.LOG_ENABLE) grouped.e(tag, group) }
}
