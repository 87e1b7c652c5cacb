package android.app;

/**
 * A capping rule of a format's config (AdConfigLoader.parseConfig: primary and fallback policy), also called
 * AdFetchPolicy (Kotlin typealias): {@link #ttl} the window in ms, {@link #max} the shows in the window, {@link #limit}
 * the click rate in percent, {@link #min} the most shows, {@link #key} the zone for private traffic, {@link #extra}
 * the default zone.
 */
public final class FetchPolicy {

    public int min;

    public int max;

    public int limit;

    public long ttl;

    public String key;

    public String extra;

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getLimit() {
        return limit;
    }

    public long getTtl() {
        return ttl;
    }

    public String getKey() {
        return key;
    }

    public String getExtra() {
        return extra;
    }
}
