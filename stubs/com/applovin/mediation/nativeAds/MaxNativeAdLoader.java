// Stand-in for AppLovin MAX's native loader (com.applovin.mediation.nativeAds.MaxNativeAdLoader, not served): a
// load fills on the main looper (no unit id fails) and binds the ad into the given view, whose clicks it reports.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.impl.mediation.StandInMediation;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import java.util.Collections;

public final class MaxNativeAdLoader {
    private final String unitId;
    private MaxNativeAdListener listener;
    private String placement;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.unitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView view) {
        StandInMediation.post(() -> {
            if (destroyed || listener == null) return;
            MaxError error = StandInMediation.checkUnit(unitId);
            if (error != null) {
                listener.onNativeAdLoadFailed(unitId, error);
                return;
            }
            MaxAd ad = StandInMediation.fill(unitId, Collections.emptyMap());
            if (view != null) {
                view.bind(ad.getNetworkName() + " native " + unitId, "Stand-in native ad", ad.getNetworkName(), "Open",
                        v -> {
                            android.util.Log.i("AppLovinStandIn", "native click " + unitId + " placement=" + placement);
                            if (listener != null) listener.onNativeAdClicked(ad);
                        });
            }
            listener.onNativeAdLoaded(view, ad);
        });
    }

    /**
     * Does nothing here, while MAX's destroy(MaxAd) releases the given native ad.
     */
    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
    }
}
