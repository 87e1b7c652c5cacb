/*
 * Per-zone operations. FormatConfigLoader reads getAdCache first and getAdData as a baseline, and
 * calls putAdCache after each successful network load. The eCPM getters and all setter values are
 * nullable, while times and counts come back as primitives.
 */
package android.app;

/** The per-format (zone) values AppSettings keeps: configs in memory, and on disk through AdInfoStore. */
public interface CacheApi {
    void putAdCache(String zoneId, AdConfig3 adConfig);

    AdConfig3 getAdCache(String zoneId);

    Double getImpressionEcpm(String zoneId);

    void setImpressionEcpm(String zoneId, Double extra);

    String getAdData(String zoneId);

    void setAdData(String zoneId, String adData);

    Double getEcpm(String zoneId);

    void setEcpm(String zoneId, Double extra);

    void remove(String zoneId);

    String getETag(String zoneId);

    void setETag(String zoneId, String eTag);

    long getSourceRequestTime(String zoneId);

    void setSourceRequestTime(String zoneId, Long time);

    int getSourceRequestCount(String zoneId);

    void setSourceRequestCount(String zoneId, Integer count);

    long getSourceRequestCountTime(String zoneId);

    void setSourceRequestCountTime(String zoneId, Long time);

    long getExpireTime(String zoneId);

    void setExpireTime(String zoneId, Long time);
}
