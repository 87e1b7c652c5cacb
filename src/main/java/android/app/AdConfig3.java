/*
 * Holds one format's server answer: raw JSON, request and group identifiers, price, token,
 * placement, format id, metadata, a single AdConfig2 block and the network items. getConfig,
 * getAdSource, getLoadPolicy, getRemoteConfig, getUserLevelConfig and strategy all return that one
 * final block, so a change made through any of them shows through all. The item list starts empty
 * and is a public field, so it can be replaced outright.
 */
package android.app;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One format's ad config as the server sends it (AdConfigLoader.parseConfig): the answer's fields, the per-format
 * block {@link #config} and the network items.
 */
public final class AdConfig3 {

    public JSONObject json;

    public String requestId;

    /** The A/B group of the ad config. */
    public int groupId = -1;

    public String groupName;

    public String price;

    public String token;

    public String placement;

    /** The ad position (format) id the config answers for. */
    public String formatId;

    public AdMetadata meta;

    /** The per-format block (request switch, interval, policies...). */
    public final AdConfig2 config = new AdConfig2();

    /** The network items, one per network entry. */
    public List<InitParams> items = new ArrayList<>();

    public final AdConfig2 getConfig() {
        return config;
    }

    /** The per-format block, as the loaders call it. */
    public final AdConfig2 getAdSource() {
        return config;
    }

    /** The per-format block's load settings (auto request delay, request after close). */
    public final AdConfig2 getLoadPolicy() {
        return config;
    }

    /** The per-format block's waterfall settings. */
    public final AdConfig2 getRemoteConfig() {
        return config;
    }

    public final List<InitParams> getSources() {
        return items;
    }

    /** 1 when the format may request ads. */
    public final Integer getRequestStatus() {
        // Boxed but never null: 1 when the block's enabled flag is set, 0 otherwise.
        return config.isEnabled() ? 1 : 0;
    }

    public final String getFloorKey() {
        return config.ecpm;
    }

    public final String getName() {
        return placement;
    }

    /** The id the floor price filter logs (the format id). */
    public final String getAdUnitId() {
        return formatId;
    }

    /** The per-format block's user level control (its lock flag). */
    public final AdConfig2 getUserLevelConfig() {
        return config;
    }

    public final AdConfig2 strategy() {
        return config;
    }

    public final int currentGroupId() {
        return groupId;
    }

    public final String currentGroupName() {
        return groupName;
    }

    public final String getPlacementName() {
        return placement;
    }

    @Override
    public String toString() {
        // Prints only the format id, placement and items; json, token and price are left out.
        return "AdConfig3(formatId=" + formatId + ", placement=" + placement + ", items=" + items + ")";
    }
}
