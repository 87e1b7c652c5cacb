package android.app;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One format's ad config as the server sends it (AdConfigLoader.parseConfig): the answer's fields, the per-format
 * block {@link #config} and the network items. Also called AdConfig (Kotlin typealias).
 */
public final class AdConfig3 {

    public JSONObject json;

    public String requestId;

    public int level = -1;

    public String currency;

    public String price;

    public String token;

    public String placement;

    /** The ad position (format) id the config answers for. */
    public String adId;

    public AdMetadata meta;

    /** The per-format block (request switch, interval, policies...). */
    public final AdConfig2 config = new AdConfig2();

    /** The network items, one per network entry. */
    public List<InitParams> items = new ArrayList<>();

    public final AdConfig2 getConfig() {
        return config;
    }

    public final List<InitParams> getItems() {
        return items;
    }

    public final String getAdId() {
        return adId;
    }

    public final String getPlacement() {
        return placement;
    }

    public final String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "AdConfig3(adId=" + adId + ", placement=" + placement + ", items=" + items.size() + ")";
    }
}
