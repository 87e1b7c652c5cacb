// Stand-in for Pangle's reward (com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem, not served).
package com.bytedance.sdk.openadsdk.api.reward;

public final class PAGRewardItem {
    final int amount;
    final String name;

    PAGRewardItem(int amount, String name) {
        this.amount = amount;
        this.name = name;
    }
}
