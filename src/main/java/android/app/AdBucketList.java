/*
 * Keeps ads in a LinkedHashMap keyed by the hex of their identity hash, so order follows
 * insertion, and every method locks on the instance.
 */
package android.app;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AdBucketList implements AdBucket {
    private final Map<String, AdEvent> ads = new LinkedHashMap<>();

    private static String keyOf(AdEvent ad) {
        return Integer.toHexString(System.identityHashCode(ad));
    }

    @Override
    public synchronized Map<String, AdEvent> get() {
        // Returns a copy, so callers can iterate it while other threads put or remove.
        return new LinkedHashMap<>(ads);
    }

    @Override
    public synchronized boolean put(AdEvent ad) {
        // True only when no ad held that key yet; putting the same ad again replaces it and
        // returns false.
        return ads.put(keyOf(ad), ad) == null;
    }

    @Override
    public synchronized boolean remove(AdEvent ad) {
        return ads.remove(keyOf(ad)) != null;
    }

    @Override
    public synchronized boolean isEmpty() {
        return ads.isEmpty();
    }
}
