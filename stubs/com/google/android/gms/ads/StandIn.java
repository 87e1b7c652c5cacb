// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not served: the shared plumbing of its stand-in classes.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Main-looper delivery and the paid value of a request. */
public final class StandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Pattern TRAILING_NUMBER = Pattern.compile("(\\d+(?:\\.\\d+)?)$");

    private StandIn() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** The paid value of one impression: the eCPM that ends the ad unit id (else one derived from the id), in
     * micros of a dollar per impression. */
    public static AdValue paidValueOf(String adUnitId) {
        // The real SDK reports the value the serving network paid; here it comes from the id, so
        // an id ending in "2.5" gives an eCPM of 2.5 and 2500 micros per impression.
        Matcher m = TRAILING_NUMBER.matcher(adUnitId);
        double ecpm = m.find() ? Double.parseDouble(m.group(1)) : (Math.abs(adUnitId.hashCode()) % 1000) / 100.0 + 0.01;
        return new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", Math.round(ecpm * 1000));
    }

    public static LoadAdError invalidUnit() {
        return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Ad unit id is empty");
    }
}
