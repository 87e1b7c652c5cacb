// Stand-in for AppLovin's SDK settings (com.applovin.sdk.AppLovinSdkSettings, not served): logging flag and
// the SDK-wide extra parameters.
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public final class AppLovinSdkSettings {
    private final Map<String, String> extraParameters = new HashMap<>();
    private boolean verboseLogging;

    public void setVerboseLogging(boolean enabled) {
        verboseLogging = enabled;
    }

    boolean isVerboseLogging() {
        return verboseLogging;
    }

    public Map<String, String> getExtraParameters() {
        return extraParameters;
    }

    /**
     * Nothing here reads these, while AppLovin's SDK acts on its extra parameters.
     */
    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }
}
