// Stand-in for Amazon APS's MRAID policy (com.amazon.device.ads.MRAIDPolicy, not served).
package com.amazon.device.ads;

public enum MRAIDPolicy {
    /**
     * Only CUSTOM here; the SDK's enum also has other policies.
     */
    CUSTOM
}
