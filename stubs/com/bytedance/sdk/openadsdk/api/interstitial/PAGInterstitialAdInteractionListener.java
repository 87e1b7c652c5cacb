// Stand-in for Pangle's interstitial interaction listener (com.bytedance.sdk.openadsdk.api.interstitial, not served).
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGInteractionListener;

public interface PAGInterstitialAdInteractionListener extends PAGInteractionListener {
}
