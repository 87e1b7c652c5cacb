/*
 * Plain holder for one format's settings: private fields behind getters and setters, a few public
 * fields the parser writes directly, and two capping policies. Several getters read a field under
 * a second name, so one setter changes two meanings. setRetryCount also changes getMaxCount, and
 * setRetryDelay changes getAutoRequestDelay. setCacheEnabled changes getRequestAfterClose,
 * setLocked changes isMaxUserLevelCtrl, setSingle changes isParallel, and setMaxItems changes
 * getParallelLimit. Nothing is validated here: whatever the parser stores is returned as is.
 */
package android.app;

/** The per-format block of an ad config ({@link AdConfig3#config}), as AdConfigLoader.parseConfig fills it. */
public final class AdConfig2 {

    public boolean enabled;

    private int retryCount;

    private long retryDelay;

    private long timeout;

    private long maxItems;

    public boolean autoRefresh;

    private long interval;

    private boolean cacheEnabled;

    private String scene;

    /**
     * This class has no setter for it, so it stays true for every instance.
     */
    private boolean lockable = true;

    private boolean locked;

    private int priority;

    private boolean single;

    private boolean debug;

    /**
     * Both policies start as objects whose fields are all null, so readers always get a policy
     * even when none was parsed. CacheEntry treats the null interval as zero.
     */
    public AdFetchPolicy primaryPolicy = new AdFetchPolicy();

    public AdFetchPolicy secondaryPolicy = new AdFetchPolicy();

    /** The key of the floor price the smart waterfall reads (PriceFloorCache); the server's answer does not set it. */
    public String ecpm;

    /**
     * Stays 0 unless the public field is written.
     */
    public int maxWtfStrategy;

    public String format;

    public String unit;

    /** Amazon APS app id and slot of the format's MAX units (pre-bid); none: MAX loads alone. */
    public String amazonAppId;

    public String amazonSlotId;

    public String getAmazonAppId() {
        return amazonAppId;
    }

    public String getAmazonSlotId() {
        return amazonSlotId;
    }

    /** Facebook bids win the show (FacebookBidSelector); the server's answer as parsed does not set it. */
    public boolean forceWin;

    public boolean isForceWin() {
        return forceWin;
    }

    /** Bigo's host rules (an init extra of the Bigo SDK); none: Bigo's own hosts. */
    public String bigoHostRules;

    public String bigoHostRules() {
        return bigoHostRules;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getRetryDelay() {
        return retryDelay;
    }

    public void setRetryDelay(long retryDelay) {
        this.retryDelay = retryDelay;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getMaxItems() {
        return maxItems;
    }

    public void setMaxItems(long maxItems) {
        this.maxItems = maxItems;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /** Whether the config may carry the lock flag. */
    public boolean isLockable() {
        return lockable;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Whether the floor price of MAX follows the user level (the lock flag). */
    public boolean isMaxUserLevelCtrl() {
        return locked;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** One network at a time (serial) rather than in parallel. */
    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    /**
     * Always the opposite of isSingle, since both read the same field.
     */
    public boolean isParallel() {
        return !single;
    }

    /** How many networks load at once (maxItems). */
    public int getParallelLimit() {
        // Narrows the long with a plain cast. A value of 3 gives 3, but values past
        // Integer.MAX_VALUE wrap: 4294967298 gives 2.
        return (int) maxItems;
    }

    /** The most shows a day (retryCount). */
    public int getMaxCount() {
        return retryCount;
    }

    /** The delay of an automatic request, in ms (retryDelay). */
    public long getAutoRequestDelay() {
        return retryDelay;
    }

    /** Whether a new ad is requested after one closes (cacheEnabled). */
    public boolean getRequestAfterClose() {
        return cacheEnabled;
    }

    /** The smart waterfall version (2, 3 or 31000); the server's answer as parsed does not set it. */
    public int getMaxWtfStrategy() {
        return maxWtfStrategy;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public AdFetchPolicy getPrimaryPolicy() {
        return primaryPolicy;
    }

    public AdFetchPolicy getSecondaryPolicy() {
        return secondaryPolicy;
    }
}
