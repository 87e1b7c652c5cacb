// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not served: a rewarded ad, loaded on the main looper (an empty ad unit id answers a load error); the reward comes
// before the dismissal.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandIn;

public class RewardedAd extends FullScreenAd {
    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        StandIn.post(() -> {
            if (StandIn.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(StandIn.invalidUnit());
            } else {
                callback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Every show that plays grants the reward here, before the dismissal, while the real SDK
        // grants it only once the user has earned it.
        play(activity, () -> listener.onUserEarnedReward(new RewardItem() {
        }));
    }
}
