// Stand-in for AppLovin MAX's banner view (com.applovin.mediation.ads.MaxAdView, not served): a view that fills on
// the main looper (no unit id fails), refreshes itself while auto-refresh is on, and reports a click on itself.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.impl.mediation.StandInMediation;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    /**
     * A fixed 30-second refresh, while MAX takes a banner's refresh interval from the ad unit's
     * server-side settings.
     */
    static final long REFRESH_MILLIS = 30_000L;

    private final String unitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private final TextView creative;
    private MaxAdViewAdListener listener;
    private String placement;
    private MaxAd ad;
    private boolean autoRefresh = true;
    private boolean destroyed;
    private final Runnable refresh = this::loadAd;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.unitId = adUnitId;
        creative = new TextView(context);
        addView(creative);
        setOnClickListener(v -> {
            if (ad != null && listener != null) listener.onAdClicked(ad);
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }

    /**
     * Kept but never read here; MAX applies a banner's extra parameters.
     */
    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        StandInMediation.cancel(refresh);
        StandInMediation.post(() -> {
            if (destroyed || listener == null) return;
            MaxError error = StandInMediation.checkUnit(unitId);
            if (error != null) {
                listener.onAdLoadFailed(unitId, error);
                return;
            }
            ad = StandInMediation.fill(unitId, localExtraParameters);
            creative.setText(ad.getNetworkName() + " banner " + unitId);
            listener.onAdLoaded(ad);
            if (autoRefresh) StandInMediation.postDelayed(refresh, REFRESH_MILLIS);
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        StandInMediation.cancel(refresh);
        if (ad != null && !destroyed) StandInMediation.postDelayed(refresh, REFRESH_MILLIS);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        StandInMediation.cancel(refresh);
    }

    public void destroy() {
        destroyed = true;
        StandInMediation.cancel(refresh);
        ad = null;
    }
}
