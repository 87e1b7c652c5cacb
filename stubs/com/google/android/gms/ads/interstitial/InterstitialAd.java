// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not served: an interstitial, loaded on the main looper (an empty ad unit id answers a load error).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.StandIn;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Context and request are ignored, and every non-empty ad unit id fills, while the real
        // SDK can answer no fill or a network error.
        StandIn.post(() -> {
            if (StandIn.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(StandIn.invalidUnit());
            } else {
                callback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public void show(Activity activity) {
        play(activity, null);
    }
}
