// Stand-in for AppLovin MAX's rewarded listener (com.applovin.mediation.MaxRewardedAdListener, not served).
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
