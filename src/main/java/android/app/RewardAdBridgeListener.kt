/*
 * Forwards rewarded ad callbacks for one slot to the game through the bridge, one BridgeConstants
 * key per event, including AD_REWARDED when the reward is granted. Each forwarded callback logs
 * the key and then calls notifyGame with the slot and an empty payload. Load failures and onEvent
 * are ignored.
 */
package android.app

import com.android.content.advertise.listener.RewardAdvertiseListener
import com.android.content.advertise.loader.RewardAdvertise
import com.android.content.log.LogUtil
import com.unitybridge.Bridge
import com.unitybridge.BridgeConstants

class RewardAdBridgeListener(val slot: Int) : RewardAdvertiseListener {

    /**
     * The reward key is sent separately from the close key, so the game receives both, in whatever
     * order the ad callbacks arrive.
     */
    override fun onReward(advertise: RewardAdvertise) {
        val key = BridgeConstants.AD_REWARDED
        LogUtil.d(StringDecoder2.decode(
            byteArrayOf(),
            byteArrayOf(),
        ), "[onReward$slot]bridge game reward on key = $key")
        notifyGame(key)
    }

    override fun onLoadSuccess(advertise: RewardAdvertise) {
        val key = BridgeConstants.AD_LOADED
        LogUtil.d(StringDecoder2.decode(
            byteArrayOf(),
            byteArrayOf(),
        ), "[onLoadSuccess$slot]bridge game reward on key = $key")
        notifyGame(key)
    }

    /**
     * A failed load sends nothing to the game, so the game sees no key for it.
     */
    override fun onLoadFail(advertise: RewardAdvertise, code: Int, reason: String?) {}

    override fun onShowSuccess(advertise: RewardAdvertise) {
        val key = BridgeConstants.AD_DISPLAYED
        LogUtil.d(StringDecoder2.decode(
            byteArrayOf(),
            byteArrayOf(),
        ), "[onShowSuccess$slot]bridge game reward on key = $key")
        notifyGame(key)
    }

    override fun onShowFail(advertise: RewardAdvertise, code: Int, reason: String?) {
        val key = BridgeConstants.AD_DISPLAY_FAIL
        LogUtil.d(StringDecoder2.decode(
            byteArrayOf(),
            byteArrayOf(),
        ), "[onShowFail$slot]bridge game reward on key = $key")
        notifyGame(key)
    }

    /**
     * Declared without override, so it implements no listener callback, and it does nothing.
     */
    fun onEvent(advertise: RewardAdvertise, code: Int, reason: String?) {}

    override fun onClick(advertise: RewardAdvertise) {
        val key = BridgeConstants.AD_CLICKED
        LogUtil.d(StringDecoder2.decode(
            byteArrayOf(),
            byteArrayOf(),
        ), "[onClick$slot]bridge game reward on key = $key")
        notifyGame(key)
    }

    override fun onClose(advertise: RewardAdvertise) {
        val key = BridgeConstants.AD_CLOSED
        LogUtil.d(StringDecoder2.decode(
            byteArrayOf(),
            byteArrayOf(),
        ), "[onClose$slot]bridge game reward on key = $key")
        notifyGame(key)
    }

    private fun notifyGame(key: String) {
        // When getGame() returns null the notification is dropped with no error or retry.
        Bridge.getGame()?.on(key, slot, "")
    }

}
