/*
 * Keeps the app's ad settings behind one shared object that other code reaches through `instance`.
 * Per-zone `AdConfig3` objects stay in this object's own `adCache` map. Everything else is passed
 * on to the static `AdInfoStore`, either through its per-zone getters and setters or by reading
 * its cache wrapper by key. That covers eCPM values, ad data, ETags, request counts and times,
 * expiry, keys and the URL path. Failure counting and locking go to a `FailureTracker` built over
 * that same store, so every instance shares one set of stored values.
 */
package android.app;

public final class AppSettings implements CacheApi, AppValues {

    public static final AppSettings instance = new AppSettings();

    public static final AdInfoStore prefs = new AdInfoStore();

    /**
     * Built from `prefs`, so the tracker and these accessors work on one store; it must stay below
     * `prefs`, because static fields start in textual order and an earlier use would pass null.
     */
    public static final FailureTracker cache = new FailureTracker(prefs);

    /**
     * Zone configs are held in this object's map and are not written through `prefs`, unlike every
     * other value in this class.
     */
    public final AdConfigCache adCache = new AdConfigCache();

    @Override
    public void putAdCache(String zoneId, AdConfig3 adConfig) {
        // A second put for the same zone replaces the earlier config.
        adCache.map.put(zoneId, adConfig);
    }

    @Override
    public AdConfig3 getAdCache(String zoneId) {
        return adCache.map.get(zoneId);
    }

    @Override
    public Double getImpressionEcpm(String zoneId) {
        return prefs.getImpressionEcpm(zoneId);
    }

    @Override
    public void setImpressionEcpm(String zoneId, Double extra) {
        prefs.setImpressionEcpm(zoneId, extra);
    }

    @Override
    public String getAdData(String zoneId) {
        return prefs.getAdData(zoneId);
    }

    @Override
    public void setAdData(String zoneId, String ad_data) {
        prefs.setAdData(zoneId, ad_data);
    }

    @Override
    public String getAppKey() {
        // `getAppKey` and `getAdToken` both read `KEY_AD_TOKEN`, so a value given to `setAppKey`
        // is also what `getAdToken` returns; both give "" when nothing was written.
        return prefs.getCacheWrapper().getString(AdInfoStore.KEY_AD_TOKEN, "");
    }

    @Override
    public void setAppKey(String clientId) {
        prefs.getCacheWrapper().put(AdInfoStore.KEY_AD_TOKEN, clientId);
    }

    @Override
    public String getAdId() {
        // No setter for this key appears here; the value comes from whoever else writes
        // `KEY_AD_ID`, and "" means it was never written.
        return prefs.getCacheWrapper().getString(AdInfoStore.KEY_AD_ID, "");
    }


    @Override
    public Double getEcpm(String zoneId) {
        return prefs.getEcpm(zoneId);
    }

    @Override
    public void setEcpm(String zoneId, Double extra) {
        prefs.setEcpm(zoneId, extra);
    }

    @Override
    public void remove(String zoneId) {
        // Writes null as the zone's eCPM; ETag, times, counts and ad data for the zone are left in
        // place.
        prefs.setEcpm(zoneId, null);
    }


    @Override
    public void setExtra(String extra) {
        prefs.setExtra(extra);
    }




    @Override
    public String getAdToken() {
        return prefs.getCacheWrapper().getString(AdInfoStore.KEY_AD_TOKEN, "");
    }



    @Override
    public void setRequestTime(Long requestTime) {
        prefs.setRequestTime(requestTime);
    }
    @Override
    public long getRequestTime() {
        // Gives 0 when no request time has been stored yet.
        return prefs.getCacheWrapper().getLong(AdInfoStore.KEY_REQUEST_TIME, 0);
    }
    @Override
    public void setSessionTime(Long sessionTime) {
        prefs.setSessionTime(sessionTime);
    }
    @Override
    public long getInstallTime() {
        // Reads `KEY_SESSION_TIME`, so it returns whatever `setSessionTime` last stored, or 0 if
        // never set.
        return prefs.getCacheWrapper().getLong(AdInfoStore.KEY_SESSION_TIME, 0);
    }

    @Override
    public String getETag(String zoneId) {
        return prefs.getETag(zoneId);
    }

    @Override
    public void setETag(String requestId, String eTag) {
        prefs.setETag(requestId,eTag);
    }

    @Override
    public long getSourceRequestTime(String zoneId) {
        return prefs.getSourceRequestTime(zoneId);
    }

    @Override
    public void setSourceRequestTime(String zoneId, Long time) {
        prefs.setSourceRequestTime(zoneId, time);
    }

    @Override
    public int getSourceRequestCount(String zoneId) {
        return prefs.getSourceRequestCount(zoneId);
    }

    @Override
    public void setSourceRequestCount(String zoneId, Integer count) {
        prefs.setSourceRequestCount(zoneId, count);
    }

    @Override
    public long getSourceRequestCountTime(String zoneId) {
        return prefs.getSourceRequestCountTime(zoneId);
    }

    @Override
    public void setSourceRequestCountTime(String zoneId, Long time) {
        prefs.setSourceRequestCountTime(zoneId, time);
    }

    @Override
    public long getExpireTime(String zoneId) {
        return prefs.getExpireTime(zoneId);
    }

    @Override
    public void setExpireTime(String zoneId, Long time) {
        prefs.setExpireTime(zoneId, time);
    }

    public final boolean hasCache() {
        return cache.isLocked();
    }

    public final void refresh() {
        cache.refresh();
    }

    public final void clearCache() {
        // One call raises both the continuous and the total failure count, in that order.
        cache.incrementContinuousFailCount();
        cache.incrementFailCount();
    }
    public final boolean isCacheReady() {
        // Returns the tracker's too-many-failures check as is.
        return cache.isTooManyFailures();
    }

    public final String getAppSecret() {
        // Reads the same stored value that `setExtra` writes, so `setExtra` and `setAppSecret`
        // overwrite each other.
        return prefs.getExtra();
    }

    public final void setAppSecret(String secret) {
        prefs.setExtra(secret);
    }

    public final String getAdConfigUrlPath() {
        // Stored under a plain string key rather than an `AdInfoStore` constant; reads "" until
        // `setAdConfigUrlPath` is called.
        return prefs.getCacheWrapper().getString("ad_config_url_path", "");
    }

    public final void setAdConfigUrlPath(String path) {
        prefs.getCacheWrapper().put("ad_config_url_path", path);
    }
}
