// Stand-in for Pangle's rewarded interaction listener (com.bytedance.sdk.openadsdk.api.reward, not served).
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGInteractionListener;

public interface PAGRewardedAdInteractionListener extends PAGInteractionListener {
    void onUserEarnedReward(PAGRewardItem item);

    void onUserEarnedRewardFail(int code, String message);
}
