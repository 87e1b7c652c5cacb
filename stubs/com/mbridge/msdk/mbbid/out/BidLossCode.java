// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: why a bid lost.
package com.mbridge.msdk.mbbid.out;

public class BidLossCode {
    final int reason;

    private BidLossCode(int reason) {
        this.reason = reason;
    }

    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode(102);
    }
}
