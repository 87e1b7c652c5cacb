// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: what both reward video handlers do.
package com.mbridge.msdk.out;

/** Fills a load on the main looper (an empty unit id or a foreign token fails); a show plays to the end (the
 * reward), then (a step later) closes. */
class RewardVideoStandIn {
    final MBridgeIds ids;
    final String unitId;
    RewardVideoListener listener;
    boolean ready;

    RewardVideoStandIn(String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    void fill(boolean good, String error) {
        StandIn.post(() -> {
            RewardVideoListener l = listener;
            if (!good) {
                if (l != null) l.onVideoLoadFail(ids, error);
                return;
            }
            ready = true;
            if (l != null) {
                l.onLoadSuccess(ids);
                l.onVideoLoadSuccess(ids);
            }
        });
    }

    void play() {
        StandIn.post(() -> {
            RewardVideoListener l = listener;
            if (!ready) {
                if (l != null) l.onShowFail(ids, "no ad is ready");
                return;
            }
            ready = false;
            if (l != null) {
                l.onAdShow(ids);
                l.onVideoComplete(ids);
                StandIn.post(() -> l.onAdClose(ids, new RewardInfo(true)));   // the user closes it a step later
            }
        });
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }
}
