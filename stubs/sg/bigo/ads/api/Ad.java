// Stand-in for the Bigo Ads SDK (sg.bigo.ads), not served: what every loaded ad has.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Ad {
    static final String TAG = "BigoStandIn";
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long TTL_MILLIS = 60 * 60 * 1000L;
    private static final Pattern TRAILING_NUMBER = Pattern.compile("(\\d+(?:\\.\\d+)?)$");
    final String slotId;
    private final AdBid bid;
    private final long loadedAt = SystemClock.elapsedRealtime();
    AdInteractionListener listener;
    boolean destroyed;

    Ad(String slotId) {
        this.slotId = slotId;
        this.bid = new AdBid(slotId, priceOf(slotId));
    }

    /** The price the request bids: the number that ends its slot id, else one derived from the slot id. */
    static double priceOf(String slotId) {
        Matcher m = TRAILING_NUMBER.matcher(slotId);
        return m.find() ? Double.parseDouble(m.group(1)) : (Math.abs(slotId.hashCode()) % 1000) / 100.0 + 0.01;
    }

    public AdBid getBid() {
        return bid;
    }

    public boolean isExpired() {
        return destroyed || SystemClock.elapsedRealtime() - loadedAt > TTL_MILLIS;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /** A full-screen show: opened, impression (a splash: finished; a rewarded video: the reward), then closed; an expired or used ad answers an error. */
    void play() {
        MAIN.post(() -> {
            AdInteractionListener l = listener;
            if (l == null) return;
            if (isExpired()) {
                l.onAdError(new AdError(AdError.ERROR_CODE_AD_EXPIRED, "ad is expired or already shown"));
                return;
            }
            destroyed = true;
            l.onAdOpened();
            l.onAdImpression();
            if (l instanceof SplashAdInteractionListener) ((SplashAdInteractionListener) l).onAdFinished();
            if (l instanceof RewardAdInteractionListener) ((RewardAdInteractionListener) l).onAdRewarded();
            l.onAdClosed();
        });
    }
}
