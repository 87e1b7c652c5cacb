// Stand-in for AppLovin's initialisation configuration (com.applovin.impl.sdk, not served): SDK key and
// mediation provider, made by a builder.
package com.applovin.impl.sdk;

public final class AppLovinSdkInitializationConfigurationImpl {
    private final String sdkKey;
    private final String mediationProvider;

    private AppLovinSdkInitializationConfigurationImpl(String sdkKey, String mediationProvider) {
        this.sdkKey = sdkKey;
        this.mediationProvider = mediationProvider;
    }

    public static Builder builder(String sdkKey) {
        return new Builder(sdkKey);
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public static final class Builder {
        private final String sdkKey;
        private String mediationProvider;

        Builder(String sdkKey) {
            this.sdkKey = sdkKey;
        }

        public Builder setMediationProvider(String provider) {
            mediationProvider = provider;
            return this;
        }

        public AppLovinSdkInitializationConfigurationImpl build() {
            return new AppLovinSdkInitializationConfigurationImpl(sdkKey, mediationProvider);
        }
    }
}
