// Stand-in for Pangle's interstitial ad (com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd, not served): a show answers
// showed, then dismissed.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public final class PAGInterstitialAd extends PAGStandInAd {
    private PAGInterstitialAd(String slotId) {
        super(slotId);
    }

    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        load(slotId, listener, PAGInterstitialAd::new);
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * The activity argument is unused in this stub, while Pangle shows the ad over that activity.
     */
    public void show(Activity activity) {
        showFullscreen();
    }
}
