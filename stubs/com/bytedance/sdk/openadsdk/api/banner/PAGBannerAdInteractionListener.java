// Stand-in for Pangle's banner interaction listener (com.bytedance.sdk.openadsdk.api.banner, not served).
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGInteractionListener;

public interface PAGBannerAdInteractionListener extends PAGInteractionListener {
}
