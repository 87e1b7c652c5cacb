// Stand-in for the Unity Ads SDK, not served: only its version getter, which the SDK version report logs.
package com.unity3d.ads;

public class UnityAds {
    /**
     * A fixed string here, not the SDK's version.
     */
    public static String getVersion() {
        return "standin-unityads";
    }
}
