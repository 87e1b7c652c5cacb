/*
 * Has the banner-style load, show, click and close callbacks for a rewarded ad, plus onReward,
 * which RewardListenerAdapter calls when the ad manager reports a reward.
 */
package com.android.content.advertise.listener

import com.android.content.advertise.loader.RewardAdvertise

interface RewardAdvertiseListener {
    fun onLoadSuccess(advertise: RewardAdvertise)
    fun onLoadFail(advertise: RewardAdvertise, code: Int, message: String?)
    fun onShowSuccess(advertise: RewardAdvertise)
    fun onShowFail(advertise: RewardAdvertise, code: Int, message: String?)
    fun onClick(advertise: RewardAdvertise)
    fun onClose(advertise: RewardAdvertise)
    fun onReward(advertise: RewardAdvertise)
}
