// Stand-in for the Fyber (Inneractive) SDK, not served: only its version getter, which the SDK version report logs.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    public static String getVersion() {
        // Fixed in this stub; the real InneractiveAdManager.getVersion reports the installed SDK
        // version.
        return "standin-fyber";
    }
}
