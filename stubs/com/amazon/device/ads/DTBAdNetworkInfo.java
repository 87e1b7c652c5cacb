// Stand-in for Amazon APS's mediation network info (com.amazon.device.ads.DTBAdNetworkInfo, not served).
package com.amazon.device.ads;

import com.amazon.aps.ads.model.ApsAdNetwork;

public final class DTBAdNetworkInfo {
    final ApsAdNetwork network;

    public DTBAdNetworkInfo(ApsAdNetwork network) {
        this.network = network;
    }
}
