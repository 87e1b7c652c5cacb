/*
 * Caches display metrics from the system Resources in static fields and converts between dp, sp
 * and pixel units. The first conversion call runs initMetrics, guarded by the initialized flag,
 * which fills density, pixel sizes and two dimension lookups. getRealSize queries the default
 * Display through a context once, caches the result in realSize and also overwrites screenWidth
 * and screenHeight. If that query throws, getRealSize falls back to the metrics-based sizes. The
 * inch helpers divide the cached real size by the system dpi, and the diagonal helper combines the
 * two.
 */
package android.content;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class DisplayUtils {
    /**
     * The value -1 marks a size not yet read; both initMetrics and getRealSize write these size
     * fields.
     */
    private static int screenWidth = -1;

    private static int screenHeight = -1;

    private static int statusBarHeight = -1;

    private static int navigationBarHeight = -1;

    /**
     * Zero means not yet fetched, so getTouchSlop queries again on every call while it stays zero.
     */
    private static int touchSlop;

    private static float density;

    private static float scaledDensity;

    private static int densityDpi;

    private static int realWidth = -1;

    private static int realHeight = -1;

    /**
     * Filled once by getRealSize; callers receive copies, never this instance.
     */
    private static Point realSize;

    private static boolean initialized;

    /**
     * Callers test initialized outside the lock, so two threads can both run this method; the lock
     * keeps their writes from interleaving, and both runs store the same values.
     */
    private static synchronized void initMetrics() {
        final Resources res = Resources.getSystem();
        final DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        densityDpi = dm.densityDpi;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        int resourceId = res.getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // getIdentifier returns 0 when nothing matches, so the height keeps its -1 default in that
        // case.
        if (resourceId > 0)
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        resourceId = res.getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (resourceId > 0)
            navigationBarHeight = res.getDimensionPixelSize(resourceId);
        // Fallback real size: metrics height plus the first looked-up dimension
        realWidth = screenWidth;
        realHeight = screenHeight + statusBarHeight;

        initialized = true;
    }

    /**
     * Adding 0.5 before truncating rounds positive values to nearest, so 10dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public static int dipToPx(float dipVlue)        {
        if (!initialized) initMetrics();
        return (int) (dipVlue * density + 0.5f);
    }


    /**
     * Truncates without rounding, so 14sp at scaledDensity 2.75 gives 38.5, which is returned as
     * 38.
     */
    public static int spToPx(float spValue) {
        if (!initialized) initMetrics();
        return (int) (spValue * scaledDensity);
    }


    /**
     * Truncates toward zero, so 100px at density 3 gives 33.33, which is returned as 33.
     */
    public static int pxToDip(float pxValue) {
        if (!initialized) initMetrics();
        return (int) (pxValue / density);
    }

    public static int getDensityDpi() {
        if (!initialized) initMetrics();
        return densityDpi;
    }

    /**
     * Rounds half up for positive input, so 100px at density 3 gives 33.33 + 0.5, which becomes
     * 33, while 101px gives 33.67 + 0.5, which becomes 34.
     */
    public static int pxToDipRounded(float pxValue) {
        if (!initialized) initMetrics();
        return (int) ((pxValue / density) + 0.5f);
    }

    public static int getTouchSlop(Context context) {
        // The first context that yields a nonzero slop fixes the cached value, and later calls
        // ignore their context.
        if (touchSlop != 0) return touchSlop;
        try {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            if (configuration != null)
                touchSlop = configuration.getScaledTouchSlop();
        } catch (Throwable e) {
            // The exception is only printed, so the caller gets the cached value, which may still
            // be 0.
            e.printStackTrace();
        }

        return touchSlop;
    }

    public static Point getRealSize(Context context) {
        // A fresh Point is returned on each call, so callers cannot change the shared cache.
        Point result = new Point();
        if (realSize == null) {
            realSize = new Point();

            WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            try {
                Display display = wm.getDefaultDisplay();
                // As a side effect, these calls replace the metrics-based sizes with the display's
                // own values.
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
                display.getRealSize(realSize);
                realWidth = realSize.x;
                realHeight = realSize.y;

            } catch (Throwable e) {
                e.printStackTrace();
                // Any failure ensures that the metrics exist, so realWidth and realHeight hold the
                // initMetrics fallback instead of -1.
                if (!initialized) {
                    initMetrics();
                }
                realSize.x = realWidth;
                realSize.y = realHeight;
            }
        }
        result.x = realSize.x;
        result.y = realSize.y;
        return result;
    }

    public static float getScreenHeightInches(Context context) {
        Point realSize = getRealSize(context);
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // ydpi is the physical vertical density, so 2400px at 400 ydpi gives 6.0 inches.
        return (float) realSize.y / dm.ydpi;
    }

    public static float getScreenWidthInches(Context context) {
        Point realSize = getRealSize(context);
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return (float) realSize.x / dm.xdpi;
    }

    public static float getScreenDiagonalInches(Context context) {
        float widthInches = getScreenWidthInches(context);
        float heightInches = getScreenHeightInches(context);
        // For example, 3.0 inches wide and 6.0 inches tall gives sqrt(45), which is about 6.708.
        double diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
        // Truncates to one decimal instead of rounding, so 6.708 becomes 67.08, is cast to 67 and
        // then divided to give 6.7.
        return (float) ((int) (diagonalInches * 10.0) / 10.0);
    }
}
