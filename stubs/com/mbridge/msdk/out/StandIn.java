// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: the shared plumbing of its stand-in classes.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Main-looper delivery, bid tokens and prices of the Mintegral stand-in. */
public final class StandIn {
    public static final String TAG = "MBridgeStandIn";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Pattern TRAILING_NUMBER = Pattern.compile("(\\d+(?:\\.\\d+)?)$");

    private StandIn() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** The price a request bids: the number that ends its unit id, else one derived from the ids. */
    public static double priceOf(String placementId, String unitId) {
        Matcher m = TRAILING_NUMBER.matcher(unitId);
        if (m.find()) {
            return Double.parseDouble(m.group(1));
        }
        return (Math.abs((placementId + "/" + unitId).hashCode()) % 1000) / 100.0 + 0.01;
    }

    public static String tokenOf(String placementId, String unitId, double price) {
        return "mbtoken|" + placementId + "|" + unitId + "|" + price;
    }

    /** A token is good for the unit it was issued for. */
    public static boolean tokenFits(String token, String unitId) {
        return !isEmpty(token) && !isEmpty(unitId) && token.startsWith("mbtoken|") && token.split("\\|").length == 4
                && token.split("\\|")[2].equals(unitId);
    }
}
