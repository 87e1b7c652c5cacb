// Stand-in for the IronSource SDK, not served: only its version getter, which the SDK version report logs.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    public static String getSDKVersion() {
        // A fixed string, not the SDK's version.
        return "standin-ironsource";
    }
}
