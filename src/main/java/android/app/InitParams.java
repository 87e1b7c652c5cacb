/*
 * Mutable holder of one network item. Its public fields have no constructor or initial values, so
 * each stays null until set directly, and config stays null until setConfig. Several getters
 * return the same field under different names, so callers of either naming style see identical
 * values.
 */
package android.app;

import org.json.JSONObject;

/**
 * One network item of an ad config (AdConfigLoader.parseConfig): the network (module) name, its placement and
 * source type, the network's init parameters ({@link #extras}), the ad unit id and its price, and the format block.
 */
public final class InitParams {

    public String network;

    public String placement;

    public String format;

    public JSONObject extras;

    public String adId;

    /**
     * Boxed, so a missing price stays null rather than 0, and toString prints it as null.
     */
    public Double price;

    private AdConfig2 config;

    public String getNetwork() {
        return network;
    }

    /** The network (module) name, as the loaders call it. */
    public String getSourceName() {
        return network;
    }

    public String getPlacement() {
        return placement;
    }

    public String getFormat() {
        return format;
    }

    public String getAdId() {
        return adId;
    }

    public Double getPrice() {
        return price;
    }

    public JSONObject getExtras() {
        return extras;
    }

    /**
     * getExtras, getExtra and extraConfig all return the same JSONObject, so a change made through
     * one is seen through the others.
     */
    public JSONObject getExtra() {
        return extras;
    }

    /** The network's init parameters, as the modules call them. */
    public JSONObject extraConfig() {
        return extras;
    }

    public AdConfig2 getConfig() {
        return config;
    }

    public void setConfig(AdConfig2 config) {
        this.config = config;
    }

    @Override
    public String toString() {
        // Leaves out placement, extras and config; null fields print as null.
        return "InitParams(" + network + ", " + format + ", " + adId + ", " + price + ")";
    }
}
