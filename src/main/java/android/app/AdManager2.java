/*
 * Holds the app-wide advertising state behind one singleton: the credentials, a registry of slot
 * handlers keyed by slot id, and three helpers. The interface methods forward to these helpers
 * unchanged: cache reads and writes go to an AdCacheImpl, bidding to a SimpleBidder, and state
 * listeners and callbacks to an AdPoolManager. Image loads go to a factory created on first use.
 * Credentials come in either through setConfig, which also persists them in AppSettings, or
 * through initConfig, which reads them back. bindLayout pushes one shared native layout to every
 * handler registered up to that moment.
 */
package android.app;

import android.widget.ImageView;

import com.android.content.advertise.AdImageLoader;
import com.android.content.advertise.widget.NativeLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AdManager2 implements AdImageLoader, AdCache, Bidder, AdConfigPool {
    public static final AdManager2 INSTANCE = new AdManager2();
    /**
     * Static and insertion-ordered, so every instance sees the same handlers and bindLayout visits
     * them in registration order.
     */
    public static final Map<String, ListenerSupport> slotRegistry = new LinkedHashMap<>();
    public static String appId;
    public static String appKey;
    /**
     * Built once, on the first getValue call from load or getLoaderFactory.
     */
    public static final Lazy lazyLoader = LazyKt.lazy(AdManager2::createLoaderFactory);

    public static final AdLoaderFactory createLoaderFactory() {
        return new AdLoaderFactory();
    }

    public final AdCacheImpl nativeCache = new AdCacheImpl();
    public final SimpleBidder bidder = new SimpleBidder();
    public final AdPoolManager callbackHub = new AdPoolManager();

    @Override
    public List<AdEvent> getAllAds() {
        return this.nativeCache.getAllAds();
    }

    @Override
    public AdEvent getAd(String slotId) {
        return this.nativeCache.getAd(slotId);
    }

    public final AdLoaderFactory getLoaderFactory() {
        return (AdLoaderFactory) lazyLoader.getValue();
    }

    @Override
    public Map<String, List<AdEvent>> getAdsBySlot(String slotId, int count) {
        return this.nativeCache.getAdsBySlot(slotId, count);
    }

    public final Map<String, ListenerSupport> getSlots() {
        return slotRegistry;
    }

    /**
     * Returns null for a null id without consulting the map; an id that was never registered also
     * yields null.
     */
    public final ListenerSupport getSlot(String slotId) {
        // the modules' platform names are hidden strings (they decode to ""): an empty name is looked up like any other
        if (slotId == null) {
            return null;
        }
        return slotRegistry.get(slotId);
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getAppId() {
        return appId;
    }

    /**
     * Pairs with setConfig, which stores the id under the app key and the key under the app
     * secret, so reading them back in the same pairing restores both fields as they were set.
     */
    public final void initConfig() {
        AppSettings settings = AppSettings.instance;
        appId = settings.getAppKey();
        appKey = settings.getAppSecret();
    }

    @Override
    public void load(ImageView imageView, String url) {
        ((AdLoaderFactory) lazyLoader.getValue()).load(imageView, url);
    }

    @Override
    public BidResult bid(String zoneId, List<? extends BiddingAd> ads) {
        return this.bidder.bid(zoneId, ads);
    }

    /**
     * Null listeners are dropped here; addCallback and removeCallback below pass their argument
     * through without that check.
     */
    @Override
    public void addStateListener(AdConfigPool.AdStateListener listener) {
        if (listener != null) {
            this.callbackHub.addStateListener(listener);
        }
    }

    @Override
    public void removeStateListener(AdConfigPool.AdStateListener listener) {
        if (listener != null) {
            this.callbackHub.removeStateListener(listener);
        }
    }

    @Override
    public void addCallback(AdConfig3 callback) {
        this.callbackHub.addCallback(callback);
    }

    @Override
    public void removeCallback(AdConfig3 callback) {
        this.callbackHub.removeCallback(callback);
    }

    @Override
    public void putAd(String slotId, AdEvent ad) {
        this.nativeCache.putAd(slotId, ad);
    }

    @Override
    public boolean hasAd(String slotId) {
        return this.nativeCache.hasAd(slotId);
    }

    @Override
    public void removeAd(String slotId, AdEvent ad) {
        this.nativeCache.removeAd(slotId, ad);
    }

    public final void setConfig(String id, String key) {
        appId = id;
        appKey = key;
        AppSettings store = AppSettings.instance;
        store.setAppKey(id);
        store.setAppSecret(key);
    }

    /**
     * A null callback is ignored; registering an id again replaces the earlier handler.
     */
    public final void registerSlot(String slotId, ListenerSupport callback) {
        if (callback == null) return;
        slotRegistry.put(slotId, callback);
    }

    /**
     * Maps the layout's roles to fixed platform ids, so the layout resource must use
     * android.R.id.icon for media, icon2 for the icon, icon1 for the advertiser label, custom for
     * options, and title, content, button1, message and text1 for the text fields and button.
     */
    public final void bindLayout(int layoutId) {
        NativeLayout layout = new NativeLayout(layoutId);
        layout.setMediaContainerId(android.R.id.icon);
        layout.setIconImageViewId(android.R.id.icon2);
        layout.setAdvertiserLabelContainerId(android.R.id.icon1);
        layout.setOptionContainerId(android.R.id.custom);
        layout.setTitleTextViewId(android.R.id.title);
        layout.setDescriptionTextViewId(android.R.id.content);
        layout.setActionButtonId(android.R.id.button1);
        layout.setWarningTextViewId(android.R.id.message);
        layout.setAdvertiserTextViewId(android.R.id.text1);

        // Only handlers already in the registry receive the layout; slots registered afterwards
        // need another bindLayout call.
        for (Map.Entry<String, ListenerSupport> entry : slotRegistry.entrySet()) {
           entry.getValue().setNativeLayout(layout);
        }
    }
}
