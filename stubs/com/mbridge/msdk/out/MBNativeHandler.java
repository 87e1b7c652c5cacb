// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: the native handler.
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MBNativeHandler extends NativeStandIn {
    static final String PLACEMENT_ID = "placement_id";
    static final String UNIT_ID = "unit_id";

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        super(properties);
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put(PLACEMENT_ID, placementId);
        map.put(UNIT_ID, unitId);
        return map;
    }

    public void load() {
        fill(!StandIn.isEmpty(unitId), "unit id is empty");
    }

    /**
     * Only drops the listener here; Mintegral's release also frees the handler's resources.
     */
    public void release() {
        listener = null;
    }
}
