/*
 * Answers bridge queries by key, compared ignoring case, with attribution values held by
 * BasementManager. A key that matches nothing returns null, which is distinct from a false or
 * empty result.
 */
package com.android.content.bridge

import com.android.content.BasementManager
import com.unitybridge.BridgeConstants
import com.unitybridge.ILane

class AscribeLane : ILane {

    /**
     * Only IS_TARGET gives an answer, the isBuyUser flag. Any other key gives null rather than
     * false.
     */
    override fun Is(key: String, intValue: Int, strValue: String?): Boolean? {
        if (key.equals(BridgeConstants.IS_TARGET, ignoreCase = true)) {
            return BasementManager.isBuyUser
        }
        return null
    }

    /**
     * Keys are checked in order and the first match returns its BasementManager value. The int and
     * string arguments are not read.
     */
    override fun get_string(key: String, intValue: Int, strValue: String?): String? {
        if (key.equals(BridgeConstants.GET_PLATFORM_ID, ignoreCase = true)) {
            return BasementManager.adId
        }
        if (key.equals(BridgeConstants.GET_CAM, ignoreCase = true)) {
            return BasementManager.campaign
        }
        if (key.equals(BridgeConstants.GET_ADG, ignoreCase = true)) {
            return BasementManager.adGroup
        }
        if (key.equals(BridgeConstants.GET_ADS, ignoreCase = true)) {
            return BasementManager.adSet
        }
        if (key.equals(BridgeConstants.GET_MS, ignoreCase = true)) {
            return BasementManager.mediaSource
        }
        return null
    }
}
