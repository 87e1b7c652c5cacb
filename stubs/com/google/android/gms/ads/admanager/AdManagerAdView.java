// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not served: the banner view. A load fills on the main looper (an empty ad unit id answers a load
// error); the loaded banner records its impression and paid value once attached to a window; a click reports the
// click and opening the ad, then closing it when the user is back.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandIn;

public class AdManagerAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean impressed;
    private boolean paused;

    public AdManagerAdView(Context context) {
        super(context);
        // Any tap on the banner counts as an ad click here, and onAdClosed follows on the next
        // main-looper turn, while the real view reports closing only once the user comes back from
        // the opened ad.
        setOnClickListener(v -> {
            AdListener l = adListener;
            if (responseInfo == null || l == null) return;
            l.onAdClicked();
            l.onAdOpened();
            StandIn.post(l::onAdClosed);
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The banner takes the size (in dp) of its ad. */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(adSize.getWidth() * density));
        setMinimumHeight(Math.round(adSize.getHeight() * density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdManagerAdRequest request) {
        StandIn.post(() -> {
            AdListener l = adListener;
            if (StandIn.isEmpty(adUnitId)) {
                if (l != null) l.onAdFailedToLoad(StandIn.invalidUnit());
                return;
            }
            responseInfo = new ResponseInfo(adUnitId);
            impressed = false;
            if (l != null) l.onAdLoaded();
            if (isAttachedToWindow()) recordImpression();
        });
    }

    private void recordImpression() {
        if (responseInfo == null || impressed) return;
        impressed = true;
        if (adListener != null) adListener.onAdImpression();
        if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(StandIn.paidValueOf(adUnitId));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        recordImpression();
    }

    /** The stand-in does not refresh by itself: pause and resume are kept only. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        adListener = null;
        onPaidEventListener = null;
        responseInfo = null;
    }
}
