// Stand-in for the Alx SDK, not served: only its version getter, which the SDK version report logs.
package com.alxad.api;

public class AlxAdSDK {
    /**
     * Gives a fixed string here, whereas the Alx SDK reports its own version.
     */
    public static String getNetWorkVersion() {
        return "standin-alx";
    }
}
