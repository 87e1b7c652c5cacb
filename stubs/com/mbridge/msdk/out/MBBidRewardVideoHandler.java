// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: the reward video handler for bid tokens.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler extends RewardVideoStandIn {
    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void loadFromBid(String token) {
        fill(StandIn.tokenFits(token, unitId), "bid token does not fit the unit");
    }

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid() {
        play();
    }
}
