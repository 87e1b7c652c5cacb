// Stand-in for Amazon APS's bid request (com.amazon.device.ads.DTBAdRequest, not served): answers on the main
// looper; without a registered app id or a slot it fails, else it bids the number after the slot's last '_'
// (e.g. "slot_3.0" bids an eCPM of 3.0; none: no fill).
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class DTBAdRequest {
    private final DTBAdNetworkInfo networkInfo;
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest(Context context, DTBAdNetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    /**
     * Makes no network request, unlike APS, which asks its ad servers. The bid is parsed from the
     * slot name, and failures are only REQUEST_ERROR or NO_FILL.
     */
    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String appId = AdRegistration.registeredAppId();
            if (appId == null || appId.isEmpty() || sizes.length == 0 || sizes[0].slotUuid == null || sizes[0].slotUuid.isEmpty()) {
                callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "no app id or slot"));
                return;
            }
            DTBAdSize size = sizes[0];
            double bid;
            try {
                bid = Double.parseDouble(size.slotUuid.substring(size.slotUuid.lastIndexOf('_') + 1));
            } catch (NumberFormatException e) {
                callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "no bid for " + size.slotUuid));
                return;
            }
            if (AdRegistration.isLogging()) android.util.Log.i("AmazonStandIn", "" + networkInfo.network + " bid " + bid + " for " + size);
            callback.onSuccess(new DTBAdResponse(size, bid));
        });
    }
}
