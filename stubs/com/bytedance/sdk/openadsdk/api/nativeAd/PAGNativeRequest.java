// Stand-in for Pangle's native request (com.bytedance.sdk.openadsdk.api.nativeAd, not served): no options are set.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public final class PAGNativeRequest {
}
