/*
 * Needs a context only to read its display metrics; the class cannot be instantiated.
 */
package android.app;

import android.content.Context;

/** dp to px with the context's display density. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // casts to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
