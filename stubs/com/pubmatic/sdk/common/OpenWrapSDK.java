// Stand-in for the Pubmatic OpenWrap SDK, not served: only its version getter, which the SDK version report logs.
package com.pubmatic.sdk.common;

public class OpenWrapSDK {
    /**
     * A fixed string here, not the SDK's version.
     */
    public static String getVersion() {
        return "standin-pubmatic";
    }
}
