// Stand-in for the behaviour Pangle's ads share (not served; no network is reached): a load fills on the main
// looper once the SDK is initialised (no slot id fails); the price, in the media extra info, is the number after the
// slot id's last '_' (e.g. "reward_1.2"); a full-screen show answers showed, then dismissed; win/loss notices are kept.
package com.bytedance.sdk.openadsdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class PAGStandInAd implements PangleAd, PAGClientBidding {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context context;

    protected final String slotId;
    protected PAGInteractionListener interactionListener;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private String bidNotice;

    protected PAGStandInAd(String slotId) {
        this.slotId = slotId;
        double price;
        try {
            price = Double.parseDouble(slotId.substring(slotId.lastIndexOf('_') + 1));
        } catch (NumberFormatException e) {
            price = 0;
        }
        mediaExtraInfo.put("price", price);
    }

    /** Called by the SDK's init: the context its views are made with; null until then. */
    public static void started(Context appContext) {
        context = appContext;
    }

    protected static Context context() {
        return context;
    }

    protected static void post(Runnable task) {
        MAIN.post(task);
    }

    protected static <T> void load(String slotId, PAGLoadListener<T> listener, Function<String, T> fill) {
        post(() -> {
            if (context == null) {
                listener.onError(-1, "sdk not initialized");
            } else if (slotId == null || slotId.isEmpty()) {
                listener.onError(40006, "empty slot id");
            } else {
                listener.onAdLoaded(fill.apply(slotId));
            }
        });
    }

    /**
     * No screen is shown: showed, the reward hook and dismissed are posted back to back, while
     * Pangle reports dismissed only when the user closes the ad.
     */
    protected void showFullscreen() {
        android.util.Log.i("PangleStandIn", "show " + slotId);
        post(() -> {
            if (interactionListener != null) interactionListener.onAdShowed();
        });
        post(this::onShown);
        post(() -> {
            if (interactionListener != null) interactionListener.onAdDismissed();
        });
    }

    /** Between showed and dismissed. */
    protected void onShown() {
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    /**
     * Only records and logs the notice, while Pangle reports win and loss notices to its servers.
     */
    @Override
    public void win(Double auctionPrice) {
        bidNotice = "win:" + auctionPrice;
        android.util.Log.i("PangleStandIn", "" + slotId + " " + bidNotice);
    }

    @Override
    public void loss(Double auctionPrice, String lossReason, String winBidder) {
        bidNotice = "loss:" + auctionPrice + ":" + lossReason + ":" + winBidder;
        android.util.Log.i("PangleStandIn", "" + slotId + " " + bidNotice);
    }
}
