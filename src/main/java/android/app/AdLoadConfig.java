/*
 * Holds the settings for loading one ad: a fixed format and zone id, plus a config, JSON extras
 * and adapter name that can be changed later. withZoneId builds a copy for another zone and
 * carries the other three values over.
 */
package android.app;

import com.android.content.advertise.AdFormat;

import org.json.JSONObject;

public final class AdLoadConfig {

    public final String zoneId;

    public final AdFormat format;

    public AdConfig2 config;

    public JSONObject extras;

    public String adapterName;

    public AdLoadConfig(AdFormat form, String id) {
        format = form;
        zoneId = id;

        // The adapter name starts from a decoded default and is expected to be replaced through
        // setAdapterName.
        adapterName = StringDecoder2.decode(new byte[]{}, new byte[]{});
    }

    public final AdConfig2 getConfig() {
        return config;
    }

    public final JSONObject getExtras() {
        return extras;
    }

    public final AdFormat getFormat() {
        return format;
    }

    public final String getAdapterName() {
        return adapterName;
    }

    public final String getZoneId() {
        return zoneId;
    }

    public final void setAdapterName(String name) {
        adapterName = name;
    }

    public final void setConfig(AdConfig2 config) {
        this.config = config;
    }

    public final void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    /**
     * The copy shares the same config and extras objects with this one, so editing the extras JSON
     * through either changes both; only zoneId differs.
     */
    public final AdLoadConfig withZoneId(String id) {
        final AdLoadConfig loadConfig = new AdLoadConfig(format, id);

        loadConfig.config = config;
        loadConfig.adapterName = adapterName;
        loadConfig.extras = extras;

        return loadConfig;
    }
}
