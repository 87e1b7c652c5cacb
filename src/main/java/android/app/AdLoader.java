/*
 * Manages loading, showing and teardown for one ad format, and relays each ad callback to a set of
 * registered listeners. load asks adQueue for bids and builds a loader whose callbacks pass
 * through an inner proxy. The proxy stores loaded ads in the shared
 * AdManager2.INSTANCE.nativeCache, keyed by format id, records the shown ad in currentAd and
 * forwards events to listeners. show and fetch take the winner of adQueue.selectResult and set
 * loading, so a show failure can retry once with a freshly selected winner. The report methods
 * commit tracking events built from the format's id and labels.
 */
package android.app;

import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.config.ConfigSettings;
import com.android.content.log.LogUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Unit;

public final class AdLoader {

    /**
     * Its id is the key into the shared native cache and is a field of every tracking event sent
     * from here.
     */
    public final AdFormat format;
    public final AdLoader2 adQueue;
    /**
     * ConcurrentLinkedQueue iterators never throw ConcurrentModificationException, so listeners
     * can be added or removed while the proxy is relaying callbacks.
     */
    public final ConcurrentLinkedQueue<AdListener2> listeners;

    /**
     * Starts true. When true, onAdShown removes the shown ad from the cache and destroys the
     * previous currentAd. When false, the removal waits until onAdClosed.
     */
    public boolean cacheOnLoad;
    /**
     * Set by show and fetch just before displaying. onShowFailed reads it and clears it, so only
     * one retry happens per call.
     */
    public boolean loading;
    /**
     * Passed as the callback of every loader that load creates. It stays null until setAdCache is
     * called.
     */
    public AdInterceptor adCache;
    /**
     * The ad most recently reported shown. It feeds getRevenue, and close and clear destroy it.
     */
    public AdEvent currentAd;

    public AdLoader(AdFormat format) {
        this.format = format;
        this.adQueue = new AdLoader2(format);
        this.listeners = new ConcurrentLinkedQueue<>();
        this.cacheOnLoad = true;
    }

    /**
     * Returns the eCPM of the last shown ad, or 0.0 before any ad has been shown.
     */
    public final double getRevenue() {
        BiddingAd value = this.currentAd;
        return value != null ? value.getEcpm() : 0.0d;
    }

    /**
     * onAdShown reads the flag when the ad is shown, so call this before showing if it should
     * apply to that ad.
     */
    public final void disableCacheOnLoad() {
        this.cacheOnLoad = false;
    }

    public final void setAdCache(AdInterceptor adCache) {
        this.adCache = adCache;
    }

    /**
     * Calls every listener directly, which skips the proxy's rule that a foreground load reports
     * its outcome only once.
     */
    public final void notifyFailed(int errorCode, String errorMessage) {
        for (AdListener2 listener : this.listeners) {
            listener.onLoadFailed(errorCode, errorMessage);
        }
    }

    /**
     * The cache flag is the negation of nativeCache.contains, so it is true when no ad of this
     * format is cached. The last value is taken from params and converted to a string; it is null
     * when params is null or has no entry for that key.
     */
    public final void reportRequest(Map<String, ?> params) {
        Object value;
        EventTracker.INSTANCE.newEvent(EncodedStrings.decode(new byte[]{}, new byte[]{})).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getId()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getId()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getLabel()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getShortLabelCompat()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), BoolLabels.toLabel(!AdManager2.INSTANCE.nativeCache.contains(this.format.getId()))).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), (params == null || (value = params.get(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}))) == null) ? null : value.toString()).commit();
    }

    /**
     * The event name depends on success. The fields match reportRequest, except that it uses
     * getLabelCompat instead of getShortLabelCompat.
     */
    public final void reportResult(Map<String, ?> params, boolean success) {
        Object value;
        EventTracker.INSTANCE.newEvent(success ? EncodedStrings.decode(new byte[]{}, new byte[]{}) : EncodedStrings.decode(new byte[]{}, new byte[]{})).put(EncodedStrings.decode(new byte[]{}, new byte[]{}), this.format.getId()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getId()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getLabel()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getLabelCompat()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), BoolLabels.toLabel(!AdManager2.INSTANCE.nativeCache.contains(this.format.getId()))).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), (params == null || (value = params.get(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}))) == null) ? null : value.toString()).commit();
    }

    public final void reportStage(int stage) {
        // Stage 2 is the auto-request stage in describeLoad, and it is never tracked here.
        if (stage == 2) {
            return;
        }
        EventTracker.INSTANCE.newEvent(EncodedStrings.decode(new byte[]{}, new byte[]{})).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getId()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getId()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getLabel()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getLabelCompat()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), stage).commit();
    }

    /**
     * A Throwable from loadAds is caught and reported through proxy.onLoadFailed instead of being
     * thrown. Otherwise a loader is built with proxy and adCache, the bids are added, and the
     * negated result of addAds goes to onLoadComplete.
     */
    public final void load(AdConfig3 request, int stage) {
        // The log message is a lambda, so it is only built when logging is enabled.
        if (ConfigSettings.INSTANCE.getLOG_ENABLE()) {
            LogUtil.INSTANCE.d(EncodedStrings.decode(new byte[]{}, new byte[]{}), builder -> describeLoad(this, stage, request, builder));
        }
        reportStage(stage);
        // Relays loader callbacks to the registered listeners, reporting ready/failure only once for a foreground load.
        AdListener2 proxy = new AdListener2() {
            // Set by onAdShown. onAdClosed is passed on to listeners only if this proxy saw a
            // show.
            private boolean displayed;
            // notifyReady and notifyFailure both start true. For stage 0, whichever outcome
            // arrives first clears both, so listeners get exactly one onAdLoaded or onLoadFailed.
            // For example, a failure followed by a load gives only onLoadFailed.
            private boolean notifyReady;
            private boolean notifyFailure;

            // Ignored, because the proxy itself sends onSourceLoaded to listeners for every loaded
            // ad.
            @Override
            public void onSourceLoaded(AdEvent bid) {
            }

            {
                this.notifyReady = true;
                this.notifyFailure = true;
            }

            @Override
            public void onAdClicked(AdEvent ad) {
                Iterator<AdListener2> it = AdLoader.this.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onAdClicked(ad);
                }
            }

            @Override
            public void onLoadFailed(int code, String message) {
                // Only stage 0 turns a failure into onLoadFailed. Failures at other stages reach
                // listeners only as onSourceLoadFailed.
                if (stage == 0) {
                    this.notifyReady = false;
                    if (this.notifyFailure) {
                        this.notifyFailure = false;
                        Iterator<AdListener2> it = AdLoader.this.listeners.iterator();
                        while (it.hasNext()) {
                            it.next().onLoadFailed(code, message);
                        }
                    }
                }
                // Every failure, at any stage and even after the outcome was reported, is passed
                // on per source.
                Iterator<AdListener2> it2 = AdLoader.this.listeners.iterator();
                while (it2.hasNext()) {
                    it2.next().onSourceLoadFailed(code, message);
                }
            }

            @Override
            public void onAdClosed() {
                AdLoader loader = AdLoader.this;
                AdEvent current = loader.currentAd;
                // With cacheOnLoad off, onAdShown left the ad in the cache, so it is removed here
                // when the ad closes.
                if (!loader.cacheOnLoad && current != null) {
                    AdManager2.INSTANCE.nativeCache.removeAd(loader.format.getId(), current);
                }
                // The ad is destroyed but the field keeps it, so getRevenue still returns its eCPM
                // afterwards.
                AdEvent it = AdLoader.this.currentAd;
                if (it != null) {
                    it.destroy();
                }
                if (this.displayed) {
                    Iterator<AdListener2> it2 = AdLoader.this.listeners.iterator();
                    while (it2.hasNext()) {
                        it2.next().onAdClosed();
                    }
                }
            }

            @Override
            public void onAdImpression(AdEvent ad) {
                Iterator<AdListener2> it = AdLoader.this.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onAdImpression(ad);
                }
            }

            @Override
            public void onAdRewarded(AdEvent ad) {
                Iterator<AdListener2> it = AdLoader.this.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onAdRewarded(ad);
                }
            }

            @Override
            public void onShowFailed(int code, String message) {
                // Only the first failure after show or fetch retries. The winner is selected again
                // and, if one exists, tryShow is called and listeners hear nothing. A failure
                // during the retry, or with no winner, reaches listeners.
                if (AdLoader.this.loading) {
                    AdLoader.this.loading = false;
                    BidResult result = AdLoader.this.adQueue.selectResult();
                    AdEvent ad = result != null ? (AdEvent) result.winner : null;
                    if (ad != null) {
                        LogUtil.INSTANCE.v(EncodedStrings.decode(new byte[]{}, new byte[]{}), EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}));
                        ad.tryShow();
                        return;
                    }
                }
                Iterator<AdListener2> it = AdLoader.this.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onShowFailed(code, message);
                }
            }

            @Override
            public void onAdLoaded(AdEvent ad) {
                // Every loaded ad is cached, whatever the stage, before listeners are told.
                AdManager2.INSTANCE.nativeCache.putAd(AdLoader.this.format.getId(), ad);
                if (stage == 0) {
                    this.notifyFailure = false;
                    if (this.notifyReady) {
                        this.notifyReady = false;
                        Iterator<AdListener2> it = AdLoader.this.listeners.iterator();
                        while (it.hasNext()) {
                            it.next().onAdLoaded(ad);
                        }
                    }
                }
                // Each loaded ad is passed on per source, even when onAdLoaded has already been
                // sent.
                Iterator<AdListener2> it2 = AdLoader.this.listeners.iterator();
                while (it2.hasNext()) {
                    it2.next().onSourceLoaded(ad);
                }
            }

            @Override
            public void onSourceLoadFailed(int code, String message) {
            }

            @Override
            public void onAdShown(AdEvent ad) {
                this.displayed = true;
                // Destroys the previous currentAd before it is replaced, so only the ad on screen
                // stays alive.
                if (AdLoader.this.cacheOnLoad) {
                    AdManager2.INSTANCE.nativeCache.removeAd(AdLoader.this.format.getId(), ad);
                    AdEvent it = AdLoader.this.currentAd;
                    if (it != null) {
                        it.destroy();
                    }
                }
                AdLoader.this.currentAd = ad;
                Iterator<AdListener2> it2 = AdLoader.this.listeners.iterator();
                while (it2.hasNext()) {
                    it2.next().onAdShown(ad);
                }
            }

            @Override
            public void onLoadComplete(boolean noCache) {
                // The shared cache is checked only when noCache is true, meaning addAds returned
                // false. In all other cases, and when the cache has no ad for this format,
                // listeners get onLoadComplete(false).
                AdEvent ad = noCache ? AdManager2.INSTANCE.nativeCache.getAd(AdLoader.this.format.getId()) : null;
                if (ad == null) {
                    Iterator<AdListener2> it = AdLoader.this.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onLoadComplete(false);
                    }
                } else if (stage == 0) {
                    this.notifyFailure = false;
                    if (this.notifyReady) {
                        this.notifyReady = false;
                        Iterator<AdListener2> it2 = AdLoader.this.listeners.iterator();
                        while (it2.hasNext()) {
                            it2.next().onAdLoaded(ad);
                        }
                    }
                } else if (ConfigSettings.INSTANCE.getLOG_ENABLE()) {
                    LogUtil.INSTANCE.v(EncodedStrings.decode(new byte[]{}, new byte[]{}), builder -> appendLoadSource(stage, request, builder));
                }
            }

            // Builds the same stage text as describeLoad, without the format id. For stage 2 the
            // auto-request delay is divided by 1000 before it is appended.
            public static Unit appendLoadSource(int i, AdConfig3 request2, StringBuilder appendLog) {
                appendLog.append(EncodedStrings.decode(new byte[]{}, new byte[]{}));
                if (i == 2) {
                    appendLog.append("auto, req_auto_t = " + request2.getLoadPolicy().getAutoRequestDelay() / 1000 + "");
                }
                if (i == 1) {
                    appendLog.append("close,req_after_cls = " + request2.getLoadPolicy().getRequestAfterClose());
                }
                return Unit.INSTANCE;
            }
        };
        // Results and errors are held in locals so that an error from loadAds skips loader
        // creation and becomes a single onLoadFailed.
        Object bids = null;
        Throwable th = null;
        try {
            bids = this.adQueue.loadAds(stage, request);
        } catch (Throwable e) {
            th = e;
        }
        if (th == null) {
            proxy.onLoadComplete(!this.adQueue.createLoader(stage, request).setListener(proxy).setCallback(this.adCache).addAds(this.format, (Map) bids));
        }
        if (th != null) {
            // An error that is not an AdException is reported with code -1 and a null message.
            AdException adException = th instanceof AdException ? (AdException) th : null;
            proxy.onLoadFailed(adException != null ? adException.getErrorCode() : -1, adException != null ? adException.getMessage() : null);
        }
    }

    /**
     * Writes the format id and then the stage text. Stage 2 adds the auto-request delay divided by
     * 1000, stage 1 adds the request-after-close setting, and stage 0 adds a fixed suffix.
     */
    public static Unit describeLoad(AdLoader loader, int stage, AdConfig3 request, StringBuilder builder) {
        builder.append("[load](" + loader.format.getId() + ") load advertise from:");
        if (stage == 2) {
            builder.append("auto, req_auto_t = " + request.getLoadPolicy().getAutoRequestDelay() / 1000 + "");
        }
        if (stage == 1) {
            builder.append("close,req_after_cls = " + request.getLoadPolicy().getRequestAfterClose());
        }
        if (stage == 0) {
            builder.append(EncodedStrings.decode(new byte[]{}, new byte[]{}));
        }
        return Unit.INSTANCE;
    }

    /**
     * Same fields as reportRequest, but with getLabelCompat and under its own event name.
     */
    public final void reportImpression(Map<String, ?> params) {
        Object value;
        EventTracker.INSTANCE.newEvent(EncodedStrings.decode(new byte[]{}, new byte[]{})).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getId()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getId()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getLabel()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getLabelCompat()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), BoolLabels.toLabel(!AdManager2.INSTANCE.nativeCache.contains(this.format.getId()))).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), (params == null || (value = params.get(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}))) == null) ? null : value.toString()).commit();
    }

    /**
     * Same fields as reportImpression, under its own event name.
     */
    public final void reportFailure(Map<String, ?> params) {
        Object value;
        EventTracker.INSTANCE.newEvent(EncodedStrings.decode(new byte[]{}, new byte[]{})).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getId()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getId()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getLabel()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), this.format.getLabelCompat()).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), BoolLabels.toLabel(!AdManager2.INSTANCE.nativeCache.contains(this.format.getId()))).put(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}), (params == null || (value = params.get(EncodedStrings.impl.decrypt(new byte[]{}, new byte[]{}))) == null) ? null : value.toString()).commit();
    }

    /**
     * Default-argument bridge. Bit 4 of the mask clears failedCode and bit 8 clears failedMessage.
     * For example, a mask of 12 calls show(viewGroup, map, null, null).
     */
    public static boolean show$default(AdLoader adLoader, ViewGroup viewGroup, Map map, Integer num, String str, int i, Object obj) {
        if ((i & 4) != 0) {
            num = null;
        }
        if ((i & 8) != 0) {
            str = null;
        }
        return adLoader.show(viewGroup, map, num, str);
    }

    /**
     * Fails when there is no parent or no winning ad. In that case every listener gets
     * onShowFailed with failedCode, or 901 if it is null, and the caller's message or a default
     * text. The result is false. Otherwise the ad gets params as extras, is reported, and showIn's
     * result is returned.
     */
    public final boolean show(ViewGroup parent, Map<String, ?> params, Integer failedCode, String failedMessage) {
        BidResult result = this.adQueue.selectResult();
        AdEvent resultAd = result != null ? (AdEvent) result.winner : null;
        if (parent == null || resultAd == null) {
            Iterator<AdListener2> it = this.listeners.iterator();
            while (it.hasNext()) {
                AdListener2 adListener2 = it.next();
                int intValue = failedCode != null ? failedCode.intValue() : 901;
                // failedMessage is reassigned on the first pass, so the default text is decoded at
                // most once and all listeners get the same message.
                if (failedMessage == null) {
                    failedMessage = EncodedStrings.decode(new byte[]{}, new byte[]{});
                }
                adListener2.onShowFailed(intValue, failedMessage);
            }
            return false;
        }
        this.loading = true;
        resultAd.setExtras((Map) params);
        resultAd.reportWithExtras();
        return resultAd.showIn(parent);
    }

    /**
     * Default-argument bridge. Bit 2 clears failedCode and bit 4 clears failedMessage, which match
     * their positions after map.
     */
    public static boolean fetch$default(AdLoader adLoader, Map map, Integer num, String str, int i, Object obj) {
        if ((i & 2) != 0) {
            num = null;
        }
        if ((i & 4) != 0) {
            str = null;
        }
        return adLoader.fetch(map, num, str);
    }

    /**
     * Same checks and failure reporting as show, minus the parent, and the winner displays itself
     * through tryShow.
     */
    public final boolean fetch(Map<String, ?> params, Integer failedCode, String failedMessage) {
        BidResult result = this.adQueue.selectResult();
        AdEvent resultAd = result != null ? (AdEvent) result.winner : null;
        if (resultAd == null) {
            Iterator<AdListener2> it = this.listeners.iterator();
            while (it.hasNext()) {
                AdListener2 adListener2 = it.next();
                int intValue = failedCode != null ? failedCode.intValue() : 901;
                if (failedMessage == null) {
                    failedMessage = EncodedStrings.decode(new byte[]{}, new byte[]{});
                }
                adListener2.onShowFailed(intValue, failedMessage);
            }
            return false;
        }
        this.loading = true;
        resultAd.setExtras((Map) params);
        resultAd.reportWithExtras();
        return resultAd.tryShow();
    }

    /**
     * ConcurrentLinkedQueue.add returns true for any non-null listener and throws
     * NullPointerException for null. Duplicates are kept, so a listener added twice receives each
     * callback twice.
     */
    public final boolean addListener(AdListener2 listener) {
        return this.listeners.add(listener);
    }

    /**
     * Removes one occurrence and returns false if the listener was not registered.
     */
    public final boolean removeListener(AdListener2 listener) {
        return this.listeners.remove(listener);
    }

    /**
     * Does nothing when no ad has been shown.
     */
    public final void onShow() {
        AdEvent it = this.currentAd;
        if (it != null) {
            it.onAfterShow();
        }
    }

    /**
     * Does nothing when no ad has been shown.
     */
    public final void close() {
        AdEvent it = this.currentAd;
        if (it != null) {
            it.onBeforeShow();
        }
    }

    /**
     * Listeners are dropped before cancelling, so later callbacks reach nobody. currentAd is
     * destroyed but the field is not cleared.
     */
    public final void clear() {
        this.listeners.clear();
        this.adQueue.cancelLoad();
        AdEvent it = this.currentAd;
        if (it != null) {
            it.destroy();
        }
    }
}
