/*
 * Caches screen metrics in static fields. initMetrics runs once, on demand, and reads density and
 * pixel sizes from the system Resources, plus two system dimension resources for the bar heights.
 * getDisplaySize asks the default Display on its first call and keeps the real size in realSize,
 * using the initMetrics values if that fails. The inch methods divide pixel sizes by the system
 * xdpi and ydpi.
 */
package android.content;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕相关常用方法
 */
public class ScreenUtils {

    private static float density;
    private static float scaledDensity;
    private static int densityDpi;

    /**
     * -1 means not read yet; the two bar heights stay -1 if their resource is not found.
     */
    private static int screenWidthPx = -1;
    private static int screenHeightPx = -1;
    private static int statusBarHeight = -1;
    private static int navigationBarHeight = -1;
    private static int displayWidth = -1;
    private static int displayHeight = -1;
    private static Point realSize;
    private static boolean initialized;

    public static int getDensityDpi() {
        if (!initialized) {
            initMetrics();
        }
        return densityDpi;
    }

    public static float getScreenHeightInches(Context context) {
        Point displaySize = getDisplaySize(context);
        int height = displaySize.y;
        float ydpi = Resources.getSystem().getDisplayMetrics().ydpi;
        // Example: 2400 px / 400 ydpi = 6.0 inches.
        float screenHeightInches = height / ydpi;
        return screenHeightInches;
    }

    public static float getScreenWidthInches(Context context) {
        Point displaySize = getDisplaySize(context);
        int width = displaySize.x;
        float xdpi = Resources.getSystem().getDisplayMetrics().xdpi;
        float screenWidthInches = width / xdpi;
        return screenWidthInches;
    }

    public static float getScreenDiagonalInches(Context context) {
        double screenDiagonalInchesDouble = Math.sqrt(getScreenWidthInches(context) * getScreenWidthInches(context) +
                getScreenHeightInches(context) * getScreenHeightInches(context));
        // The value is cut to one decimal, not rounded. Example: width 2.7 and height 6.0 give
        // sqrt(7.29 + 36) ≈ 6.58, and 65 / 10.0 gives 6.5.
        float screenDiagonalInches = (float) (((int) (screenDiagonalInchesDouble * 10.0)) / 10.0);
        return screenDiagonalInches;
    }

    /**
     * Overwrites the pixel and display fields every time it runs. getDisplaySize does not set
     * initialized, so a later getDensityDpi call can replace its values, but realSize itself is
     * left as it was.
     */
    private static synchronized void initMetrics() {
        Resources sysRes = Resources.getSystem();
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        densityDpi = dm.densityDpi; //屏幕DPI

        screenWidthPx = dm.widthPixels;
        screenHeightPx = dm.heightPixels;

        int resId = sysRes.getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // getIdentifier returns 0 when no resource matches, so only a found id is read.
        if (resId > 0) {
            statusBarHeight = sysRes.getDimensionPixelSize(resId);
        }
        resId = sysRes.getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (resId > 0) {
            navigationBarHeight = sysRes.getDimensionPixelSize(resId);
        }
        displayWidth = screenWidthPx;
        displayHeight = screenHeightPx + statusBarHeight;
        initialized = true;
    }


    /**
     * realSize is filled on the first call only; every later call returns that first reading,
     * whatever context is passed.
     */
    public static Point getDisplaySize(Context context) {
        Point point = new Point();
        if (realSize == null) {
            realSize = new Point();
            WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            try {
                Display display = windowManager.getDefaultDisplay();
                // These values replace any set by initMetrics. The real size also includes the
                // system bars.
                screenWidthPx = display.getWidth();
                screenHeightPx = display.getHeight();
                display.getRealSize(realSize);
                displayWidth = realSize.x;
                displayHeight = realSize.y;
            } catch (Throwable e) {
                e.printStackTrace();
                if (!initialized) {
                    initMetrics();
                }
                realSize.x = displayWidth;
                realSize.y = displayHeight;
            }
        }
        // A new Point is returned each time so callers cannot change the cached realSize.
        point.x = realSize.x;
        point.y = realSize.y;
        return point;
    }

}
