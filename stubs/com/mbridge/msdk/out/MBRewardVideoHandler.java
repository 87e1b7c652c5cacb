// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: the reward video handler.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler extends RewardVideoStandIn {
    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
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
