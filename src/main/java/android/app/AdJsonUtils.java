/*
 * Static helpers that each read a single string field. Each returns "" instead of null when the
 * source object is null; for a present object, org.json's optString already gives "" for a missing
 * key.
 */
package android.app;

import org.json.JSONObject;

public final class AdJsonUtils {
    public static final String optExtraString(AdLoadConfig cfg) {
        // Reads the key from AdLoadConfig's extras; a null extras object falls through to "".
        JSONObject extras = cfg.extras;
        String value = extras != null ? extras.optString(StringFogUtil.decode(new byte[]{}, new byte[]{})) : null;
        return value == null ? "" : value;
    }

    public static final String optNonNullString(JSONObject json) {
        String value = json != null ? json.optString(StringFogUtil.decode(new byte[]{}, new byte[]{})) : null;
        return value == null ? "" : value;
    }

    public static final String optNonNullText(JSONObject json) {
        String value = json != null ? json.optString(StringFogUtil.decode(new byte[]{}, new byte[]{})) : null;
        return value == null ? "" : value;
    }
}
