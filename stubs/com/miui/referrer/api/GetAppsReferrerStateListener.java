package com.miui.referrer.api;

/** Stand-in for Xiaomi's GetApps install-referrer library (optional for the served AppsFlyer SDK): its listener. */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
