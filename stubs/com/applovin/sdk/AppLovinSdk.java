// Stand-in for the AppLovin SDK entry (com.applovin.sdk.AppLovinSdk, not served): one instance, its settings,
// and an initialisation that completes on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.sdk.AppLovinSdkInitializationConfigurationImpl;

public final class AppLovinSdk {
    public static final String VERSION = "13.0.0-standin";

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private boolean initialized;

    private AppLovinSdk() {
    }

    /**
     * The context is ignored.
     */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(AppLovinSdkInitializationConfigurationImpl configuration, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (settings.isVerboseLogging()) {
                android.util.Log.i("AppLovinStandIn", "initialized sdk key " + configuration.getSdkKey() + ", mediation provider " + configuration.getMediationProvider());
            }
            if (listener != null) listener.onSdkInitialized();
        });
    }

    /**
     * Takes no argument here, while MAX's onSdkInitialized receives the SDK configuration.
     */
    public interface SdkInitializationListener {
        void onSdkInitialized();
    }
}
