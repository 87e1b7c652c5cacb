/*
 * Holds one thread-safe map of configs by format id, shared by every holder of this instance.
 */
package android.app;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The configs of this run, per format id (AppSettings.adCache). */
public final class AdConfigCache {
    public final Map<String, AdConfig3> map = new ConcurrentHashMap<>();
}
