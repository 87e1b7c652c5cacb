package com.android.attribution.builder;

/** Stand-in for the maker's server-attribution SDK (not to be had here): its start settings. */
public final class InitBuilder {
    private final String host;
    private final boolean logDebug;

    private InitBuilder(String host, boolean logDebug) {
        this.host = host;
        this.logDebug = logDebug;
    }

    public String getHost() {
        return host;
    }

    public boolean isLogDebug() {
        return logDebug;
    }

    public static final class Builder {
        private String host;
        private boolean logDebug;

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setLogDebug(boolean logDebug) {
            this.logDebug = logDebug;
            return this;
        }

        public InitBuilder build() {
            return new InitBuilder(host, logDebug);
        }
    }
}
