// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: the native handler for bid tokens.
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.Map;

public class MBBidNativeHandler extends NativeStandIn {
    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        super(properties);
    }

    public void bidLoad(String token) {
        fill(StandIn.tokenFits(token, unitId), "bid token does not fit the unit");
    }

    public void bidRelease() {
        listener = null;
    }
}
