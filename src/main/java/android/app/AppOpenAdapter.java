/*
 * Wraps a Pangle app-open ad as a PangleBiddingAd that is loaded with PAGAppOpenAd.loadAd and
 * shown on the top activity. createAd stores the AdListener2 that receives load, failure and
 * interaction callbacks, and onLoad then starts the request. A successful load stores the ad,
 * calls onDataLoaded and attaches an AppOpenListener, which reports clicks, shows and dismissals
 * back through the static access helpers. onDestroy drops both the ad and the listener, so later
 * shows return false and later callbacks skip the listener.
 */
package android.app;

import com.android.content.BasementManager;
import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;

public final class AppOpenAdapter extends PangleBiddingAd {
    /**
     * Null until a load succeeds and again after onDestroy; the same object serves as the PangleAd
     * and as the bidding handle.
     */
    public PAGAppOpenAd appOpenAd;
    public AdListener2 listener;

    public AppOpenAdapter(AdLoadConfig spec) {
        super(spec.zoneId, spec.adapterName);
    }

    /**
     * Lets AppOpenListener and the load callback reach the listener; it returns null before
     * createAd or after onDestroy, so every caller null-checks it.
     */
    public static final AdListener2 accessListener(AppOpenAdapter adapter) {
        return adapter.listener;
    }

    /**
     * AppOpenListener calls this on dismissal and passes the adapter itself as the ad being
     * completed.
     */
    public static final void accessMarkDismissed(AppOpenAdapter adapter, AdEvent ad) {
        adapter.reportCompletion(ad);
    }

    @Override
    public void onDestroy() {
        appOpenAd = null;
        listener = null;
    }

    @Override
    public boolean performShow() {
        // Copies the field to a local so the null check and the show call see the same reference.
        PAGAppOpenAd ad = this.appOpenAd;
        if (ad == null) {
            return false;
        }
        // The ad is presented on whatever activity BasementManager reports as topmost.
        ad.show(BasementManager.INSTANCE.getTopActivity());
        return true;
    }

    @Override
    public PangleAd getPangleAd() {
        return appOpenAd;
    }

    @Override
    public PAGClientBidding getBidding() {
        return appOpenAd;
    }

    @Override
    public void onLoad(AdFormat format) {
        // The adapter is marked enabled before the request is issued, whatever the outcome of the
        // load.
        enabled = true;
        PAGAppOpenAd.loadAd(getSlotId(), new PAGAppOpenRequest(), new PAGAppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(PAGAppOpenAd ad) {
                // The ad is stored before onDataLoaded and the listener run, so performShow and
                // getBidding already see it when the listener reacts.
                AppOpenAdapter.accessSetAppOpenAd(AppOpenAdapter.this, ad);
                AppOpenAdapter.this.onDataLoaded(null);
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        "[onAdLoaded](id=" + format.getId() + ",zoneId=" + AppOpenAdapter.this.getZoneId() + ") "
                        + AppOpenAdapter.this.getPlacement() + " pangle splash advertise");
                // An interaction listener is attached only to a non-null ad, so a null result gets
                // no click, show or dismiss events.
                if (ad != null) {
                    ad.setAdInteractionListener(new AppOpenListener(AppOpenAdapter.this, format));
                }
                AdListener2 listener = AppOpenAdapter.accessListener(AppOpenAdapter.this);
                if (listener != null) {
                    listener.onAdLoaded(AppOpenAdapter.this);
                }
            }

            @Override
            public void onError(int code, String message) {
                AppOpenAdapter adapter = AppOpenAdapter.this;
                // Failures go to reportError with the SDK code and message; the last two arguments
                // are passed as null.
                adapter.reportError(adapter, code, message, null, null);
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        "[onError](id=" + format.getId() + ",zoneId=" + AppOpenAdapter.this.getZoneId() + ") "
                        + AppOpenAdapter.this.getPlacement() + " pangle splash advertise (" + code + "):" + message);
                // The listener is told of the failure only if createAd set one and onDestroy has
                // not cleared it.
                AdListener2 listener = AppOpenAdapter.accessListener(AppOpenAdapter.this);
                if (listener != null) {
                    listener.onLoadFailed(code, message);
                }
            }
        });
    }

    @Override
    public String getNetworkName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final void accessSetAppOpenAd(AppOpenAdapter adapter, PAGAppOpenAd ad) {
        adapter.appOpenAd = ad;
    }

    public static final void accessMarkClicked(AppOpenAdapter adapter, AdEvent ad) {
        adapter.reportEvent(ad);
    }

    /**
     * Call this before onLoad so the load callbacks can reach the listener; the adapter itself is
     * returned as the AdEvent.
     */
    @Override
    public AdEvent createAd(AdListener2 listener) {
        this.listener = listener;
        return this;
    }
}
