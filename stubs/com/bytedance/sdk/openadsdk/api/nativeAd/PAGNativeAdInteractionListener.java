// Stand-in for Pangle's native interaction listener (com.bytedance.sdk.openadsdk.api.nativeAd, not served).
package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.api.PAGInteractionListener;

public interface PAGNativeAdInteractionListener extends PAGInteractionListener {
}
