// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: what both interstitial handlers do.
package com.mbridge.msdk.newinterstitial.out;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.StandIn;

/** Fills a load on the main looper (an empty unit id or a foreign token fails); a show plays to the end and closes. */
class InterstitialStandIn {
    final MBridgeIds ids;
    final String unitId;
    NewInterstitialListener listener;
    boolean ready;

    InterstitialStandIn(String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    void fill(boolean good, String error) {
        StandIn.post(() -> {
            NewInterstitialListener l = listener;
            if (!good) {
                if (l != null) l.onResourceLoadFail(ids, error);
                return;
            }
            ready = true;
            if (l != null) {
                l.onLoadCampaignSuccess(ids);
                l.onResourceLoadSuccess(ids);
            }
        });
    }

    void play() {
        // Unlike Mintegral, no full-screen ad is shown; every callback fires at once in one posted
        // step.
        StandIn.post(() -> {
            NewInterstitialListener l = listener;
            if (!ready) {
                if (l != null) l.onShowFail(ids, "no ad is ready");
                return;
            }
            ready = false;
            if (l != null) {
                l.onAdShow(ids);
                l.onVideoComplete(ids);
                l.onAdClose(ids, new RewardInfo(true));
            }
        });
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }
}
