/*
 * Contract for the per-format ad cache. putAd, getAd, hasAd and removeAd take a format id as key.
 * getAdsBySlot returns a format's ads as a map of lists under a filter option.
 */
package android.app;

import java.util.List;
import java.util.Map;

/** The loaded ads per format id (AdCacheImpl, and AdManager2 over it). */
public interface AdCache {
    List<AdEvent> getAllAds();

    AdEvent getAd(String key);

    Map<String, List<AdEvent>> getAdsBySlot(String key, int filterOption);

    void putAd(String key, AdEvent ad);

    boolean hasAd(String key);

    void removeAd(String key, AdEvent ad);
}
