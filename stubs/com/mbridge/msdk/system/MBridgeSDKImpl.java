// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: init with an app id and key.
package com.mbridge.msdk.system;

import android.content.Context;

import com.mbridge.msdk.out.SDKInitStatusListener;
import com.mbridge.msdk.out.StandIn;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDKImpl {
    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    /** Answers on the main looper: success when the map carries an app id and key, else a failure. */
    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        StandIn.post(() -> {
            if (StandIn.isEmpty(config.get("appId")) || StandIn.isEmpty(config.get("appKey"))) {
                listener.onInitFail("app id or app key is empty");
            } else {
                StandIn.log("init appId=" + config.get("appId"));
                listener.onInitSuccess();
            }
        });
    }
}
