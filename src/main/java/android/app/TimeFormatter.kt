/*
 * Formats millis for logs; blank when non-positive or logging is disabled.
 */
package android.app

import com.android.content.config.ConfigSettings
import com.android.content.utils.blankj_util.TimeUtils

fun Long.millisToString() = if (this <= 0) "" else if (ConfigSettings.LOG_ENABLE) TimeUtils.millis2String(this) else ""
