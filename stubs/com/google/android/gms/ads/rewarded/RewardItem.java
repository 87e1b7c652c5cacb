// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not served: the reward a user earned.
package com.google.android.gms.ads.rewarded;

/**
 * The real RewardItem gives getAmount and getType; this one has no members.
 */
public interface RewardItem {
}
