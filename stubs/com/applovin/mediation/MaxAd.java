// Stand-in for AppLovin MAX's loaded ad (com.applovin.mediation.MaxAd, not served).
package com.applovin.mediation;

public interface MaxAd {
    String getNetworkPlacement();

    String getNetworkName();

    /** Revenue of one impression in dollars. */
    double getRevenue();
}
