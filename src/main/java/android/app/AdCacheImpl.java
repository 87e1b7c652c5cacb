/*
 * Caches ad events in per-key buckets held in a concurrent map, creating a bucket on the first put
 * for a key. Reads also prune the cache. getAllAds and getAdsBySlot drop expired ads and ads that
 * are not ready through removeAd, which deletes a key once its bucket is empty. getAd returns the
 * first entry of a key's bucket without any filtering. hasAd and contains both report whether a
 * key holds a non-empty bucket.
 */
package android.app;

import com.android.content.log.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class AdCacheImpl implements AdCache {

    /**
     * Holds one bucket per key. removeAd removes a key as soon as its bucket empties, so reads
     * treat an absent key and an empty bucket the same way.
     */
    public final ConcurrentHashMap<String, AdBucket> caches;

    public AdCacheImpl() {
        caches = new ConcurrentHashMap<>();
    }

    @Override
    public List<AdEvent> getAllAds() {
        // Loops over copies of the map and of each bucket's values, because removeAd changes both
        // of them during the loop.
        Map<String, AdBucket> cop = MapsKt.toMap(caches);
        List<AdEvent> ads = new ArrayList<>();
        for (Map.Entry<String, AdBucket> entry : cop.entrySet()) {
            String key = entry.getKey();
            List<AdEvent> values = CollectionsKt.toList(entry.getValue().get().values());
            for (AdEvent value : values) {
                if (value.isExpired()) {
                    LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{}, new byte[]{}), "expired time(" + key + ") " + value.getPlacement() + " " + value.getAdUnitId() + ":" + value);
                    removeAd(key, value);
                    continue;
                }
                if(value.isReady()){
                    ads.add(value);
                    continue;
                }
                LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{}, new byte[]{}), "unReady (" + key + ") " + value.getPlacement() + " " + value.getAdUnitId() + ":" + value);
                removeAd(key, value);
            }
        }
        return ads;
    }

    @Override
    public void putAd(String key, AdEvent value) {
        AdBucket list = caches.get(key);
        // The plain get avoids computeIfAbsent when the key is already present. computeIfAbsent
        // makes creation atomic, so concurrent puts for a new key share one bucket.
        if (list == null) list = caches.computeIfAbsent(key, k -> new AdBucketList());
        // Logs only when the bucket's put reports true; a false result is silently ignored.
        if (list.put(value)) {
            LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{}, new byte[]{}), "cache(" + key + ") "+value.getPlacement()+" "+value.getAdUnitId()+":"+value);
        }
    }

    public boolean isKeyEmpty(String key) {
        AdBucket list = caches.get(key);
        return list == null || list.isEmpty();
    }

    @Override
    public boolean hasAd(String key) {
        return !isKeyEmpty(key);
    }

    // AdLoader's event lines call it contains
    public boolean contains(String key) {
        return hasAd(key);
    }

    @Override
    public void removeAd(String key, AdEvent value) {
        AdBucket list = caches.get(key);
        if (list == null) return;

        if (list.remove(value)) {
            LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{}, new byte[]{}), "remove cache("+key+") "+value.getPlacement()+" "+value.getAdUnitId()+":"+value);
        }
        // Dropping the emptied bucket keeps isKeyEmpty and getAd consistent with the key being
        // absent.
        if (list.isEmpty()) caches.remove(key);
    }

    @Override
    public AdEvent getAd(String key) {
        AdBucket list = caches.get(key);
        if (list == null) return null;

        Map<String, AdEvent> store = list.get();
        if (store == null) return null;

        // Picks the first key in the bucket map's iteration order. An empty bucket map gives null.
        String firstKey = CollectionsKt.firstOrNull(store.keySet());
        return firstKey == null ? null : store.get(firstKey);
    }

    @Override
    public Map<String, List<AdEvent>> getAdsBySlot(String key, int filterOption) {
        AdBucket list = caches.get(key);
        if (list == null) return null;

        final Map<String, List<AdEvent>> map = new LinkedHashMap<>();
        // bit 1: keep ads that are not ready
        boolean keepUnready = (filterOption & 1) != 0;
        // bit 2: keep expired ads as well as ads that are not ready
        boolean keepExpired = (filterOption & 2) != 0;

        Map<String, AdEvent> store = list.get();
        if (store == null) return null;
        // Iterates a copy because removeAd changes the bucket's store inside the loop.
        Map<String, AdEvent> cop = MapsKt.toMap(store);

        for (Map.Entry<String, AdEvent> entry : cop.entrySet()) {
            final AdEvent ad = entry.getValue();
            // The placement list is created before filtering, so a placement whose ads are all
            // removed still maps to an empty list.
            List<AdEvent> temp = map.get(ad.getPlacement());
            if (temp == null) {
                temp = new ArrayList<>();
                map.put(ad.getPlacement(), temp);
            }
            // Example: with filterOption 0, an expired ad is removed here, and a live ad that is
            // not ready is removed below. With filterOption 2, both kinds are kept.
            if (ad.isExpired() && !keepExpired) {
                LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{}, new byte[]{}), "expired time(" + key + ") " + ad.getPlacement() + " " + ad.getAdUnitId() + ":" + ad);
                removeAd(key, ad);
                continue;
            }
            // Setting keepExpired also keeps ads that are not ready, even when bit 1 is clear.
            if (ad.isReady() || keepUnready || keepExpired) {
                temp.add(ad);
                continue;
            }

            LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{}, new byte[]{}), "unReady (" + key + ") " + ad.getPlacement() + " " + ad.getAdUnitId() + ":" + ad);
            removeAd(key, ad);
        }
        return map;
    }
}
