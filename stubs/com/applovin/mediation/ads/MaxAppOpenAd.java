// Stand-in for AppLovin MAX's app-open ad (com.applovin.mediation.ads.MaxAppOpenAd, not served).
package com.applovin.mediation.ads;

import com.applovin.sdk.AppLovinSdk;

public final class MaxAppOpenAd extends FullscreenAd {
    /**
     * The sdk argument is ignored.
     */
    public MaxAppOpenAd(String adUnitId, AppLovinSdk sdk) {
        super(adUnitId);
    }
}
