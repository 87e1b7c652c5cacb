// Stand-in for Amazon Publisher Services (com.amazon.aps.ads.Aps, not served): only the version.
package com.amazon.aps.ads;

public final class Aps {
    private Aps() {
    }

    /**
     * A fixed string here; the real call reports the APS SDK's version.
     */
    public static String getSdkVersion() {
        return "aps-android-9.10.0-standin";
    }
}
