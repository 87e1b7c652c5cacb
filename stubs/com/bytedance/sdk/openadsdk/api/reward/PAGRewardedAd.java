// Stand-in for Pangle's rewarded ad (com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd, not served): a show
// answers showed, the reward, then dismissed.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public final class PAGRewardedAd extends PAGStandInAd {
    private PAGRewardedAd(String slotId) {
        super(slotId);
    }

    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        load(slotId, listener, PAGRewardedAd::new);
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void show(Activity activity) {
        showFullscreen();
    }

    @Override
    protected void onShown() {
        // Every show grants a fixed reward of 1 named "reward" here, and onUserEarnedRewardFail is
        // never called; the real SDK reports the reward set for the slot.
        if (interactionListener instanceof PAGRewardedAdInteractionListener) {
            ((PAGRewardedAdInteractionListener) interactionListener).onUserEarnedReward(new PAGRewardItem(1, "reward"));
        }
    }
}
