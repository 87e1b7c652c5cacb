// Stand-in for AppLovin MAX's interstitial (com.applovin.mediation.ads.MaxInterstitialAd, not served).
package com.applovin.mediation.ads;

import android.content.Context;

public final class MaxInterstitialAd extends FullscreenAd {
    /**
     * The context argument is ignored.
     */
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId);
    }
}
