// Stand-in for the shared behaviour of AppLovin MAX's full-screen ads (not served): a load fills on the main
// looper (no unit id fails), a show answers displayed, then hidden (rewarded: the reward before hidden).
package com.applovin.mediation.ads;

import com.applovin.impl.mediation.StandInMediation;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

public abstract class FullscreenAd {
    final String unitId;
    final Map<String, String> extraParameters = new HashMap<>();
    final Map<String, Object> localExtraParameters = new HashMap<>();
    MaxAdListener listener;
    private MaxAd loaded;
    private boolean destroyed;

    FullscreenAd(String unitId) {
        this.unitId = unitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Kept but never read here, while MAX passes extra parameters on to its ad requests.
     */
    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public boolean isReady() {
        return loaded != null && !destroyed;
    }

    public void loadAd() {
        StandInMediation.post(() -> {
            if (destroyed || listener == null) return;
            MaxError error = StandInMediation.checkUnit(unitId);
            if (error != null) {
                listener.onAdLoadFailed(unitId, error);
            } else {
                loaded = StandInMediation.fill(unitId, localExtraParameters);
                listener.onAdLoaded(loaded);
            }
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        MaxAd ad = loaded;
        if (ad == null || destroyed) {
            StandInMediation.post(() -> {
                if (listener != null) listener.onAdDisplayFailed(ad, StandInMediation.error(-23, "ad not ready"));
            });
            return;
        }
        // No screen is shown: displayed, the reward hook and hidden are posted back to back, while
        // MAX reports hidden only when the user closes the ad.
        loaded = null;
        android.util.Log.i("AppLovinStandIn", "show " + unitId + " placement=" + placement);
        StandInMediation.post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
        });
        StandInMediation.post(() -> onShown(ad));
        StandInMediation.post(() -> {
            if (listener != null) listener.onAdHidden(ad);
        });
    }

    /** Between displayed and hidden. */
    void onShown(MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
        loaded = null;
    }
}
