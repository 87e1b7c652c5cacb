// Stand-in for AppLovin MAX's reward (com.applovin.mediation.MaxReward, not served): the code reads nothing of it.
package com.applovin.mediation;

/**
 * Has no members here, while MAX's MaxReward has getLabel and getAmount.
 */
public interface MaxReward {
}
