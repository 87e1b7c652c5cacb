/*
 * Contract for one format's ads in insertion order, where put and remove report whether the bucket
 * changed.
 */
package android.app;

import java.util.Map;

/** The loaded ads of one format id in AdCacheImpl, in load order. */
public interface AdBucket {
    Map<String, AdEvent> get();

    boolean put(AdEvent ad);

    boolean remove(AdEvent ad);

    boolean isEmpty();
}
