/*
 * Every field is boxed and starts null, so an absent value stays distinct from zero and readers
 * must handle null. privateZoneId and defaultZoneId only return key and extra.
 */
package android.app;

/**
 * A capping rule of a format's config (AdConfigLoader.parseConfig: primary and secondary policy): within {@link #intervalMillis}, at most {@link #recentShowCount} shows and a click
 * rate under {@link #clickRatePercent}; at most {@link #maxShowCount} shows; {@link #key} the zone for private traffic,
 * {@link #extra} the default zone.
 */
public final class AdFetchPolicy {

    public Integer maxShowCount;

    public Integer recentShowCount;

    public Integer clickRatePercent;

    public Long intervalMillis;

    public String key;

    public String extra;

    public String privateZoneId() {
        return key;
    }

    public String defaultZoneId() {
        return extra;
    }
}
