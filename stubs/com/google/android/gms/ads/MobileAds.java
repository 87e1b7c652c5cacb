// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not served: the SDK entry.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    /** Answers on the main looper with the one adapter the stand-in has, ready. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // One adapter, keyed by MobileAds' own class name and always READY, while the real SDK
        // reports the status of each mediation adapter.
        StandIn.post(() -> listener.onInitializationComplete(new InitializationStatus(
                Collections.singletonMap(MobileAds.class.getName(), new AdapterStatus(AdapterStatus.State.READY)))));
    }

    public static VersionInfo getVersion() {
        // Fixed at 0.0.1 in this stub, while the real MobileAds.getVersion reports the installed
        // SDK version.
        return new VersionInfo(0, 0, 1);
    }
}
