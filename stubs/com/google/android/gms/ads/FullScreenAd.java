// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not served: what interstitial and rewarded ads share.
package com.google.android.gms.ads;

import android.app.Activity;

/** A show answers shown, impression and the paid value, the reward (when there is one), then (a step later) dismissed; a second
 * show answers an error. */
public abstract class FullScreenAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.responseInfo = new ResponseInfo(adUnitId);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    protected void play(Activity activity, Runnable reward) {
        StandIn.post(() -> {
            FullScreenContentCallback c = fullScreenContentCallback;
            if (shown || activity == null) {
                if (c != null) c.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                return;
            }
            shown = true;
            if (c != null) c.onAdShowedFullScreenContent();
            if (c != null) c.onAdImpression();
            // The paid value comes from the ad unit id through StandIn.paidValueOf, not from the
            // serving network as in the real SDK, and onAdClicked is never called here, unlike the
            // real SDK, which reports taps on the ad.
            if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(StandIn.paidValueOf(adUnitId));
            if (reward != null) reward.run();
            // the user closes the ad later, after whatever they did on it
            if (c != null) StandIn.post(c::onAdDismissedFullScreenContent);
        });
    }
}
