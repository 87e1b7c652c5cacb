// Stand-in for the InMobi SDK, not served: only its version getter, which the SDK version report logs.
package com.inmobi.sdk;

public class InMobiSdk {
    public static String getVersion() {
        // A fixed string, not the SDK's version.
        return "standin-inmobi";
    }
}
