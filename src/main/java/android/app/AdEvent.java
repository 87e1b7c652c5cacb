/*
 * Models one ad unit's lifecycle: loading, readiness, showing and teardown. load either calls
 * onLoad at once or, while the platform's ListenerSupport is not yet available, registers an
 * AdInitCallback that calls onLoad later; destroy unregisters that callback if it is still
 * pending. onDataLoaded stamps loadedAtMillis, which together with enabled decides isReady.
 * tryShow and showIn use up that readiness by clearing enabled before handing off to the subclass
 * hooks performShow and performShowIn. onDataLoaded and recordImpression also write per-format
 * ecpm values into AppSettings.
 */
package android.app;

import android.os.SystemClock;
import android.view.ViewGroup;

import com.android.content.BasementManager;
import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;

import org.json.JSONObject;

public abstract class AdEvent extends AdEventReporter {
    /**
     * Guards destroy so its teardown runs at most once per instance.
     */
    public boolean destroyed;
    public AdManager.InitListener initListener;
    /**
     * Set true by load, onLoad and the init callback, and cleared by tryShow and showIn, so one
     * load permits one show through those methods.
     */
    public boolean enabled;
    // Long.MAX_VALUE until data has been loaded
    public long loadedAtMillis = Long.MAX_VALUE;

    public AdEvent(String slotId, String zoneId) {
        super(slotId, zoneId);
    }

    /**
     * getZoneId and getAdUnitId both return the slot id, so the two names are interchangeable.
     */
    public final String getZoneId() {
        return getSlotId();
    }

    public final String getAdUnitId() {
        return getSlotId();
    }

    public final double getPrice() {
        return getEcpm();
    }

    // a banner's auto refresh is running (set by the banner units)
    public boolean autoRefreshing;

    public final void setAutoRefreshing(boolean autoRefreshing) {
        this.autoRefreshing = autoRefreshing;
    }

    /**
     * Looked up on every call, so two calls can return different activities if the top activity
     * changes in between.
     */
    public final Activity getActivity() {
        return BasementManager.INSTANCE.getTopActivity();
    }

    public final long getLoadedAtMillis() {
        return loadedAtMillis;
    }

    /**
     * The window is 45 * 60 * 1000 = 2,700,000 ms. An unloaded ad holds Long.MAX_VALUE, so the
     * difference is negative and the ad never counts as expired. Example: loaded at 1,000,000 and
     * checked at 3,700,000 gives exactly 2,700,000, which is expired.
     */
    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - loadedAtMillis >= 45 * 60 * 1000;
    }

    /**
     * All three must hold: data was stamped by onDataLoaded, fewer than 45 minutes have passed,
     * and no show has cleared enabled since the last load.
     */
    public boolean isReady() {
        return loadedAtMillis != Long.MAX_VALUE && !isExpired() && enabled;
    }

    public final void notifyBeforeShow() {
        onBeforeShow();
    }

    public void onBeforeShow() {
    }

    public final void notifyAfterShow() {
        onAfterShow();
    }

    public void onAfterShow() {
    }

    /**
     * Returns true as soon as the readiness check passes; the boolean from performShow is not
     * used.
     */
    public final boolean tryShow() {
        String tag = StringFogUtil.decode(new byte[]{}, new byte[]{});
        AdFormat format = getAdFormat();
        LogUtil.INSTANCE.d(
                tag,
				"[show_source](" + (format != null ? format.getId() : null) + ") trigger show " + getPlacement() + " " + getPlatform() + " " + getNetworkName() + " advertise enable=" + enabled + " ,isReady=" + isReady());
        if (isReady()) {
            // Cleared before performShow, so a repeat call made during the show finds isReady
            // false and returns false.
            enabled = false;
            String showTag = StringFogUtil.decode(new byte[]{}, new byte[]{});
            AdFormat shownFormat = getAdFormat();
            LogUtil.INSTANCE.d(
                    showTag,
					"[show_source](" + (shownFormat != null ? shownFormat.getId() : null) + ") show " + getPlacement() + " " + getPlatform() + " " + getNetworkName() + " advertise");
            performShow();
            return true;
        }
        return false;
    }

    public boolean performShow() {
        return false;
    }

    public Object getExtra() {
        return null;
    }

    public abstract AdEvent createAd(AdListener2 listener);

    /**
     * reportStart runs before the platform lookup, so a start is reported even when no
     * ListenerSupport exists; in that case nothing else happens and enabled keeps its old value.
     */
    public void load(AdFormat format) {
        reportStart();

        ListenerSupport listenerSupport = AdManager2.INSTANCE.getSlot(getPlatform());
        if (listenerSupport == null) return;

        if (listenerSupport.isAvailable()) {
            enabled = true;
            LogUtil.INSTANCE.d(
                    StringFogUtil.decode(new byte[]{}, new byte[]{}),
					"[load](id=" + format.getId() + ",zoneId=" + getSlotId() + ") " + getPlacement() + " " + getPlatform() + " " + format.getLabel() + " advertise load source");
            onLoad(format);
        } else {
            LogUtil.INSTANCE.d(
                    StringFogUtil.decode(new byte[]{}, new byte[]{}),
					"[load_wait](id=" + format.getId() + ",zoneId=" + getSlotId() + ") " + getPlacement() + " " + getPlatform() + " " + format.getLabel() + " advertise must after sdk initialized");

            // load once the SDK reports that it is initialized
            AdInitCallback callback = new AdInitCallback(listenerSupport, this, format);
            listenerSupport.addInitListener(callback);
            this.initListener = callback;
        }
    }

    /**
     * The base version only sets enabled; subclasses that override it to request data should keep
     * that effect, or isReady stays false.
     */
    public void onLoad(AdFormat format) {
        enabled = true;
    }

    public void onDestroy() {
    }

    // called by AdLoader3 when the load times out
    public void onTimeout() {
    }

    /**
     * The destroyed check makes repeat calls no-ops. onDestroy runs before the pending init
     * callback is removed, and the field is nulled afterwards so a later AdInitCallback reference
     * is not reused.
     */
    public final void destroy() {
        if (destroyed) return;
        destroyed = true;
        onDestroy();
        AdManager.InitListener listener = initListener;
        if (listener != null) {
            ListenerSupport ls = AdManager2.INSTANCE.getSlot(getPlatform());
            if (ls != null) {
                ls.removeInitListener(listener);
            }
            initListener = null;
        }
    }

    /**
     * Same readiness gate as tryShow, but the result is performShowIn's return value, so a failed
     * render reports false even though enabled was already cleared.
     */
    public final boolean showIn(ViewGroup container) {
        String tag = StringFogUtil.decode(new byte[]{}, new byte[]{});
        AdFormat format = getAdFormat();
        LogUtil.INSTANCE.d(
                tag,
				"[show_source](" + (format != null ? format.getId() : null) + ") trigger show " + getPlacement() + " " + getPlatform() + " " + getNetworkName() + " advertise enable=" + enabled + " ,isReady=" + isReady());
        if (isReady()) {
            enabled = false;
            String showTag = StringFogUtil.decode(new byte[]{}, new byte[]{});
            AdFormat shownFormat = getAdFormat();
            LogUtil.INSTANCE.d(
                    showTag,
					"[show_source](" + (shownFormat != null ? shownFormat.getId() : null) + ") show " + getPlacement() + " " + getPlatform() + " " + getNetworkName() + " advertise");
            return performShowIn(container);
        }
        return false;
    }

    public boolean performShowIn(ViewGroup container) {
        return false;
    }

    public boolean isPreloadable() {
        return false;
    }

    /**
     * Setting loadedAtMillis here is what starts the 45-minute expiry window and first allows
     * isReady to return true.
     */
    public final void onDataLoaded(JSONObject json) {
        loadedAtMillis = SystemClock.elapsedRealtime();

        reportClick(this, json);

        AdFormat format = getAdFormat();
        String adId = format != null ? format.getId() : null;
        if (adId != null && adId.length() != 0) {
            AppSettings instance = AppSettings.instance;
            // only the first loaded ecpm is cached
            if (instance.getEcpm(adId) == null) {
                double ecpm2 = getEcpm();
                instance.setEcpm(adId, Double.valueOf(ecpm2));
                LogUtil.INSTANCE.d(
                        StringFogUtil.decode(new byte[]{}, new byte[]{}),
						"" + ecpm2);
            }
        }
    }

    /**
     * Moves the currently stored ecpm for this format into the impression slot, then overwrites it
     * with this ad's ecpm. Example: stored 1.2 and this ad 2.5 give impression 1.2 and stored 2.5.
     * An empty or missing format id skips everything after reportDetail.
     */
    public final void recordImpression(JSONObject json) {
        reportDetail(this, json);

        AdFormat format = getAdFormat();
        String adId = format != null ? format.getId() : null;
        if (adId == null) {
            adId = "";
        }
        if (adId.length() > 0) {
            AppSettings instance = AppSettings.instance;
            AdShowRecord.recordShow(adId);
            instance.setImpressionEcpm(adId, instance.getEcpm(adId));
            double ecpm2 = getEcpm();
            instance.setEcpm(adId, Double.valueOf(ecpm2));
            LogUtil.INSTANCE.d(
                    StringFogUtil.decode(new byte[]{}, new byte[]{}),
					"" + ecpm2);
        }
    }

    /**
     * Overwrites the load stamp directly; passing Long.MAX_VALUE makes isReady false again, the
     * same as before any load.
     */
    public final void loadedAtMillis(long j) {
        this.loadedAtMillis = j;
    }

    /**
     * A one-shot bridge: on initialization it unregisters itself, clears the owner's initListener,
     * then enables and loads the ad with the format captured in load.
     */
    private final class AdInitCallback implements AdManager.InitListener {
        private final ListenerSupport listenerSupport;
        private final AdEvent adUnit;
        private final AdFormat format;

        public AdInitCallback(ListenerSupport listenerSupport, AdEvent adUnit, AdFormat format) {
            this.listenerSupport = listenerSupport;
            this.adUnit = adUnit;
            this.format = format;
        }

        @Override
        public void onInitialized() {
            // Removed first so the SDK holds no reference once onLoad runs, and destroy later
            // finds initListener null and has nothing to remove.
            listenerSupport.removeInitListener(this);
            AdEvent event = adUnit;
            event.initListener = null;
            event.enabled = true;
            event.onLoad(format);
        }
    }
}
