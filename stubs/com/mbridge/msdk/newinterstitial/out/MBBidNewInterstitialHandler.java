// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: the interstitial handler for bid tokens.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.StandIn;

public class MBBidNewInterstitialHandler extends InterstitialStandIn {
    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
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
