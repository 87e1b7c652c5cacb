// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: a bid answers a token and a price from the request.
package com.mbridge.msdk.mbbid.out;

import com.mbridge.msdk.out.StandIn;

public class BidManager {
    private final String placementId;
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public BidManager(BannerBidRequestParams params) {
        this(params.placementId, params.unitId);
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        StandIn.post(() -> {
            if (listener == null) {
                return;
            }
            if (StandIn.isEmpty(unitId)) {
                listener.onFailed("unit id is empty");
                return;
            }
            // Unlike Mintegral's BidManager, this stub asks no bidding server: the price and token
            // are made on the device.
            double price = StandIn.priceOf(placementId, unitId);
            listener.onSuccessed(new BidResponsed(StandIn.tokenOf(placementId, unitId, price), String.valueOf(price)));
        });
    }
}
