// Stand-in for AppLovin MAX's mediation engine (not served; no network is reached): fills a request on the main
// looper from its ad unit id and the pre-bids the app put into its local extra parameters.
package com.applovin.impl.mediation;

import android.os.Handler;
import android.os.Looper;

import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import java.util.Map;

public final class StandInMediation {
    public static final String NETWORK = "AppLovin";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInMediation() {
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    /** The bid of an ad unit: the number after its last '_' (e.g. "rewarded_2.5" bids an eCPM of 2.5), else 0. */
    public static double priceOf(String unitId) {
        if (unitId == null) return 0;
        try {
            return Double.parseDouble(unitId.substring(unitId.lastIndexOf('_') + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The auction of one request: the unit's own bid against the Amazon pre-bid given as a local extra. */
    public static MaxAd fill(String unitId, Map<String, Object> localExtras) {
        double ecpm = priceOf(unitId);
        String network = NETWORK;
        for (Object value : localExtras.values()) {
            if (value instanceof DTBAdResponse && ((DTBAdResponse) value).getBidPrice() > ecpm) {
                ecpm = ((DTBAdResponse) value).getBidPrice();
                network = "Amazon";
            }
        }
        android.util.Log.i("AppLovinStandIn", unitId + " filled by " + network + ", eCPM " + ecpm);
        return new Ad(unitId, network, ecpm / 1000);
    }

    public static MaxError error(int code, String message) {
        return new Error(code, message);
    }

    /** A load with no ad unit id fails, as MAX answers an invalid unit. */
    public static MaxError checkUnit(String unitId) {
        return unitId == null || unitId.isEmpty() ? error(-5603, "invalid ad unit id") : null;
    }

    private static final class Ad implements MaxAd {
        private final String placement;
        private final String network;
        private final double revenue;

        Ad(String placement, String network, double revenue) {
            this.placement = placement;
            this.network = network;
            this.revenue = revenue;
        }

        @Override
        public String getNetworkPlacement() {
            return placement;
        }

        @Override
        public String getNetworkName() {
            return network;
        }

        @Override
        public double getRevenue() {
            return revenue;
        }

        @Override
        public String toString() {
            return "MaxAd{" + network + ", " + placement + ", revenue=" + revenue + "}";
        }
    }

    private static final class Error implements MaxError {
        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public int getMediatedNetworkErrorCode() {
            return 0;
        }

        @Override
        public String getMediatedNetworkErrorMessage() {
            return "";
        }
    }
}
