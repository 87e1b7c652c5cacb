// Stand-in for the Chartboost SDK, not served: only its version getter, which the SDK version report logs.
package com.chartboost.sdk;

public class Chartboost {
    public static String getSDKVersion() {
        // Fixed in this stub; the real Chartboost.getSDKVersion reports the installed SDK version.
        return "standin-chartboost";
    }
}
