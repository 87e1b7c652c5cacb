// Stand-in for Amazon APS's registration (com.amazon.device.ads.AdRegistration, not served): keeps the app id and
// settings; requests fail until an app id is registered.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static AdRegistration instance;
    private static boolean testing;
    private static boolean logging;
    private static String[] mraidVersions = new String[0];
    private static MRAIDPolicy mraidPolicy;

    private final String appId;

    private AdRegistration(String appId) {
        this.appId = appId;
    }

    /**
     * The context is ignored and nothing is initialised here, unlike APS, which starts its SDK
     * with it. A different app id replaces the kept one.
     */
    public static synchronized AdRegistration getInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) instance = new AdRegistration(appId);
        if (logging) android.util.Log.i("AmazonStandIn", "registered app " + appId + " testing=" + testing);
        return instance;
    }

    static synchronized String registeredAppId() {
        return instance == null ? null : instance.appId;
    }

    static boolean isLogging() {
        return logging;
    }

    public static void enableTesting(boolean enabled) {
        testing = enabled;
    }

    public static void enableLogging(boolean enabled) {
        logging = enabled;
    }

    /**
     * Only stored and never read in this stub, while APS applies these settings to its MRAID ads.
     */
    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }
}
