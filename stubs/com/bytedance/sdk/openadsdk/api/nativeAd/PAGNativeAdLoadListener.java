// Stand-in for Pangle's native load listener (com.bytedance.sdk.openadsdk.api.nativeAd, not served).
package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

public interface PAGNativeAdLoadListener extends PAGLoadListener<PAGNativeAd> {
}
