// Stand-in for Pangle's banner load listener (com.bytedance.sdk.openadsdk.api.banner, not served).
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

public interface PAGBannerAdLoadListener extends PAGLoadListener<PAGBannerAd> {
}
