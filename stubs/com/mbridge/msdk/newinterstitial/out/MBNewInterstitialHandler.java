// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: the interstitial handler.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.StandIn;

public class MBNewInterstitialHandler extends InterstitialStandIn {
    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void load() {
        fill(!StandIn.isEmpty(unitId), "unit id is empty");
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        play();
    }
}
