package com.android.attribution.builder;

/** Stand-in for the maker's server-attribution SDK (not to be had here): the attribution the app reports. */
public final class AttributionBuilder {
    private final String mediaSource;
    private final String adSet;
    private final String adGroup;
    private final String campaign;

    private AttributionBuilder(Builder builder) {
        mediaSource = builder.mediaSource;
        adSet = builder.adSet;
        adGroup = builder.adGroup;
        campaign = builder.campaign;
    }

    @Override
    public String toString() {
        return "mediaSource=" + mediaSource + " campaign=" + campaign + " adGroup=" + adGroup + " adSet=" + adSet;
    }

    public static final class Builder {
        private String mediaSource;
        private String adSet;
        private String adGroup;
        private String campaign;

        public Builder setMediaSource(String mediaSource) {
            this.mediaSource = mediaSource;
            return this;
        }

        public Builder setAdSet(String adSet) {
            this.adSet = adSet;
            return this;
        }

        public Builder setAdGroup(String adGroup) {
            this.adGroup = adGroup;
            return this;
        }

        public Builder setCampaign(String campaign) {
            this.campaign = campaign;
            return this;
        }

        public AttributionBuilder build() {
            return new AttributionBuilder(this);
        }
    }
}
