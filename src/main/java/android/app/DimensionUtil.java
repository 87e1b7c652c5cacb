/*
 * Static forwarder to DisplayUtils.dipToPx for callers without a context; the class cannot be
 * instantiated.
 */
package android.app;

import android.content.DisplayUtils;

/** dp to px with the system display density. */
public final class DimensionUtil {
    private DimensionUtil() {
    }

    public static int dpToPx(int dp) {
        return DisplayUtils.dipToPx(dp);
    }
}
