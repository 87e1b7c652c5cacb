// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: the splash handler.
package com.mbridge.msdk.out;

import android.app.Activity;

/** Fills a preload on the main looper (an empty unit id or a foreign token fails); a show answers shown, then
 * (a step later) dismissed. */
public class MBSplashHandler {
    private final MBridgeIds ids;
    private final String unitId;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private String token;
    private boolean ready;

    public MBSplashHandler(String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        this.loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        this.showListener = listener;
    }

    public void preLoad() {
        fill(!StandIn.isEmpty(unitId), null, "unit id is empty");
    }

    public void preLoadByToken(String token) {
        fill(StandIn.tokenFits(token, unitId), token, "bid token does not fit the unit");
    }

    private void fill(boolean good, String token, String error) {
        StandIn.post(() -> {
            MBSplashLoadListener l = loadListener;
            if (!good) {
                if (l != null) l.onLoadFailed(ids, error, 1);
                return;
            }
            this.token = token;
            ready = true;
            if (l != null) l.onLoadSuccessed(ids, 1);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isReady(String token) {
        return ready && token != null && token.equals(this.token);
    }

    public void show(Activity activity) {
        play(activity, isReady());
    }

    public void show(Activity activity, String token) {
        play(activity, isReady(token));
    }

    private void play(Activity activity, boolean good) {
        // Unlike Mintegral, no splash is drawn and no countdown runs, so onAdTick never fires;
        // dismissal follows on the next main-looper step.
        StandIn.post(() -> {
            MBSplashShowListener l = showListener;
            if (!good || activity == null) {
                if (l != null) l.onShowFailed(ids, "no ad is ready");
                return;
            }
            ready = false;
            if (l != null) {
                l.onShowSuccessed(ids);
                StandIn.post(() -> l.onDismiss(ids, 1));   // the user skips it a step later
            }
        });
    }

    public void onPause() {
        StandIn.log("splash paused " + ids);
    }

    public void onResume() {
        StandIn.log("splash resumed " + ids);
    }

    public void onDestroy() {
        ready = false;
        loadListener = null;
        showListener = null;
    }
}
