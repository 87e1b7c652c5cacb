// Stand-in for Pangle's rewarded request (com.bytedance.sdk.openadsdk.api.reward, not served): no options are set.
package com.bytedance.sdk.openadsdk.api.reward;

public final class PAGRewardedRequest {
}
