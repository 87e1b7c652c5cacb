// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: the banner view.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

/** Fills a load on the main looper (an empty unit id or a foreign token fails); logs the impression when the
 * loaded banner is attached to a window; a click reports the click and leaving the app. */
public class MBBannerView extends FrameLayout {
    private MBridgeIds ids;
    private String unitId;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean impressed;
    private int refreshSeconds;

    public MBBannerView(Context context) {
        super(context);
        // A click opens nothing here, unlike Mintegral's banner, which opens the ad's landing
        // page; only the callbacks fire.
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onClick(ids);
                listener.onLeaveApp(ids);
            }
        });
    }

    /**
     * The size is ignored here, whereas Mintegral lays the banner out to it.
     */
    public void init(BannerSize size, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /** The stand-in draws no close button: the flag is kept only. */
    public void setAllowShowCloseBtn(boolean allow) {
        StandIn.log("banner close button " + allow + " " + ids);
    }

    /** The stand-in does not refresh by itself: the interval is kept only. */
    public void setRefreshTime(int seconds) {
        refreshSeconds = seconds;
    }

    public void load() {
        fill(!StandIn.isEmpty(unitId), "unit id is empty");
    }

    public void loadFromBid(String token) {
        fill(StandIn.tokenFits(token, unitId), "bid token does not fit the unit");
    }

    private void fill(boolean good, String error) {
        StandIn.post(() -> {
            if (listener == null) return;
            if (!good) {
                listener.onLoadFailed(ids, error);
                return;
            }
            loaded = true;
            impressed = false;
            listener.onLoadSuccessed(ids);
            if (isAttachedToWindow()) logImpression();
        });
    }

    private void logImpression() {
        if (loaded && !impressed && listener != null) {
            impressed = true;
            listener.onLogImpression(ids);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logImpression();
    }

    public void onResume() {
        StandIn.log("banner resumed " + ids + " refresh=" + refreshSeconds);
    }

    public void onPause() {
        StandIn.log("banner paused " + ids);
    }

    public void release() {
        loaded = false;
        listener = null;
    }
}
