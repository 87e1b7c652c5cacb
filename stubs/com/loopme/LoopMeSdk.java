// Stand-in for the LoopMe SDK, not served: only its version getter, which the SDK version report logs.
package com.loopme;

public class LoopMeSdk {
    public static String getVersion() {
        // A fixed string, not the SDK's version.
        return "standin-loopme";
    }
}
