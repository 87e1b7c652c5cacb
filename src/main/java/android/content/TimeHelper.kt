/*
 * Extension helpers for millisecond values: one formats a value for logs, and two limit a value to
 * at most one time unit. @file:JvmName makes Java call them as static methods of TimeHelper.
 */
@file:JvmName("TimeHelper")

package android.content

import com.android.content.config.ConfigSettings
import com.android.content.utils.blankj_util.TimeUtils
import java.util.concurrent.TimeUnit

private val ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1)

/**
 * Returns an empty string whenever logging is off, so the result suits only log text.
 */
fun Long.formatMillis(): String {
    return if (ConfigSettings.LOG_ENABLE) {
        TimeUtils.millis2String(this)
    } else {
        ""
    }
}

/**
 * Caps at one unit in milliseconds, so 5_400_000 with HOURS gives 3_600_000, and negative values
 * pass through unchanged. The HOURS branch reuses the precomputed constant and gives the same
 * result as the other branch.
 */
fun Long.cappedMillis(unit: TimeUnit = TimeUnit.HOURS): Long {
    return if (unit == TimeUnit.HOURS) {
        this.coerceAtMost(ONE_HOUR_MILLIS)
    } else {
        this.coerceAtMost(unit.toMillis(1))
    }
}

// Values above one unit give 0, negative values are clamped to 0
fun Long.boundedMillis(unit: TimeUnit = TimeUnit.HOURS): Long {
    // With MINUTES, 90_000 gives 0 and 30_000 stays; exactly 60_000 also stays, since the test is
    // strictly greater.
    return if (unit == TimeUnit.HOURS) {
        if (this > ONE_HOUR_MILLIS) 0 else this.coerceAtLeast(0)
    } else {
        if (this > unit.toMillis(1)) 0 else this.coerceAtLeast(0)
    }
}
