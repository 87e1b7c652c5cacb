// Stand-in for Pangle's interstitial request (com.bytedance.sdk.openadsdk.api.interstitial, not served): no options are set.
package com.bytedance.sdk.openadsdk.api.interstitial;

public final class PAGInterstitialRequest {
}
