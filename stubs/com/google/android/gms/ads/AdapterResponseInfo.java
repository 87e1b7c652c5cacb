// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not served: which adapter served an ad.
package com.google.android.gms.ads;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterResponseInfo {
    private final String adUnitId;
    private final Bundle credentials = new Bundle();

    AdapterResponseInfo(String adUnitId) {
        this.adUnitId = adUnitId;
        credentials.putString("pubid", adUnitId);
    }

    /**
     * Always the AdMob adapter in this stub, while the real AdapterResponseInfo names whichever
     * adapter filled the ad.
     */
    public String getAdapterClassName() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }

    public String getAdSourceId() {
        return "admob-network";
    }

    public String getAdSourceName() {
        return "AdMob Network";
    }

    public String getAdSourceInstanceName() {
        return "AdMob (default)";
    }

    public Bundle getCredentials() {
        return credentials;
    }

    /** This response as JSON (the SDK's obfuscated name). */
    public JSONObject zzb() {
        JSONObject json = new JSONObject();
        try {
            json.put("Adapter", getAdapterClassName()).put("Ad Source ID", getAdSourceId())
                    .put("Ad Source Name", getAdSourceName()).put("Ad Unit ID", adUnitId);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
