// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: what both native handlers do.
package com.mbridge.msdk.out;

import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Fills a load with one campaign on the main looper (an empty unit id or a foreign token fails); a registered
 * view logs the impression once and reports each click. */
class NativeStandIn {
    final String unitId;
    NativeListener.NativeAdListener listener;
    private Campaign shown;

    NativeStandIn(Map<String, Object> properties) {
        this.unitId = (String) properties.get(MBNativeHandler.UNIT_ID);
    }

    void fill(boolean good, String error) {
        StandIn.post(() -> {
            NativeListener.NativeAdListener l = listener;
            if (l == null) return;
            if (good) {
                // Mintegral fetches campaigns from its server; here one campaign is made up from
                // the unit id.
                l.onAdLoaded(Collections.singletonList(new Campaign("Ad " + unitId, "Native ad of unit " + unitId)), 2);
            } else {
                l.onAdLoadError(error);
            }
        });
    }

    void register(List<View> views, Campaign campaign) {
        for (View v : views) {
            v.setOnClickListener(x -> {
                if (listener != null) listener.onAdClick(campaign);
            });
        }
        if (shown != campaign) {
            shown = campaign;
            StandIn.post(() -> {
                if (listener != null) listener.onLoggingImpression(1);
            });
        }
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void registerView(View view, Campaign campaign) {
        register(Collections.singletonList(view), campaign);
    }

    public void registerView(View view, List<View> views, Campaign campaign) {
        register(views, campaign);
    }
}
