package android.app;

import java.util.concurrent.TimeUnit;

public final class DurationUtils {

    public static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);

    // Returns the duration clamped to be non-negative, or 0 if it exceeds one unit in milliseconds
    public static final long clampDuration(long duration, TimeUnit unit) {
        return duration > (unit == TimeUnit.HOURS ? ONE_HOUR_MILLIS : unit.toMillis(1)) ? 0 : Math.max(0, duration);
    }

    public static final long clampDuration(long duration) {
        return clampDuration(duration, TimeUnit.HOURS);
    }

    public static /* synthetic */ long clampDuration(
            long duration,
            TimeUnit unit,
            int mask,
            Object defaultArg) {
        if ((mask & 1) != 0) {
            unit = TimeUnit.HOURS;
        }
        return clampDuration(duration, unit);
    }
}
