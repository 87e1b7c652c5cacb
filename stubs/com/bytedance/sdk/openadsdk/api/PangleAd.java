// Stand-in for Pangle's ad base (com.bytedance.sdk.openadsdk.api.PangleAd, not served).
package com.bytedance.sdk.openadsdk.api;

import java.util.Map;

public interface PangleAd {
    Map<String, Object> getMediaExtraInfo();
}
