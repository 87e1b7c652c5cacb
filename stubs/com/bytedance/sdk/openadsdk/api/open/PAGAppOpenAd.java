// Stand-in for Pangle's app-open ad (com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd, not served): a show answers
// showed, then dismissed.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public final class PAGAppOpenAd extends PAGStandInAd {
    private PAGAppOpenAd(String slotId) {
        super(slotId);
    }

    public static void loadAd(String slotId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        load(slotId, listener, PAGAppOpenAd::new);
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void show(Activity activity) {
        showFullscreen();
    }
}
