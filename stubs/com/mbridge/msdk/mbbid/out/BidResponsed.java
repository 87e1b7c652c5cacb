// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: a bid answer; win/loss notices are logged.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import com.mbridge.msdk.out.StandIn;

public class BidResponsed {
    private final String bidToken;
    private final String price;

    BidResponsed(String bidToken, String price) {
        this.bidToken = bidToken;
        this.price = price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getPrice() {
        return price;
    }

    public void sendWinNotice(Context context) {
        // Mintegral reports this to its server; here nothing leaves the device.
        StandIn.log("win notice " + bidToken + " price=" + price);
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        StandIn.log("loss notice " + bidToken + " price=" + price + " reason=" + code.reason);
    }
}
