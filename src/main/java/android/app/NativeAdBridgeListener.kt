/*
 * Forwards native ad lifecycle callbacks for one slot to the game side of the bridge, one
 * BridgeConstants key per event. Each forwarded callback logs the key and then calls notifyGame,
 * which passes the key and slot to the game with an empty payload. Load failures and onEvent are
 * not forwarded.
 */
package android.app

import com.android.content.advertise.listener.NativeAdvertiseListener
import com.android.content.advertise.loader.NativeAdvertise
import com.android.content.log.LogUtil
import com.unitybridge.Bridge
import com.unitybridge.BridgeConstants

/**
 * slot is sent with every notification so the game can tell which ad fired the event.
 */
class NativeAdBridgeListener(val slot: Int) : NativeAdvertiseListener {

    override fun onLoadSuccess(advertise: NativeAdvertise) {
        val key = BridgeConstants.AD_LOADED
        LogUtil.d(StringDecoder2.decode(
            byteArrayOf(),
            byteArrayOf(),
        ), "[onLoadSuccess$slot]bridge game native on key = $key")
        notifyGame(key)
    }

    /**
     * Load failures produce no log and no game notification.
     */
    override fun onLoadFail(advertise: NativeAdvertise, code: Int, reason: String?) {

    }

    override fun onShowSuccess(advertise: NativeAdvertise) {
        val key = BridgeConstants.AD_DISPLAYED
        LogUtil.d(StringDecoder2.decode(
            byteArrayOf(),
            byteArrayOf(),
        ), "[onShowSuccess$slot]bridge game native on key = $key")
        notifyGame(key)
    }

    override fun onShowFail(advertise: NativeAdvertise, code: Int, reason: String?) {
        val key = BridgeConstants.AD_DISPLAY_FAIL
        LogUtil.d(StringDecoder2.decode(
            byteArrayOf(),
            byteArrayOf(),
        ), "[onShowFail$slot]bridge game native on key = $key")
        notifyGame(key)
    }

    /**
     * Declared without override, so it implements no listener callback, and it does nothing.
     */
    fun onEvent(advertise: NativeAdvertise, code: Int, reason: String?) {
    }

    override fun onClick(advertise: NativeAdvertise) {
        val key = BridgeConstants.AD_CLICKED
        LogUtil.d(StringDecoder2.decode(
            byteArrayOf(),
            byteArrayOf(),
        ), "[onClick$slot]bridge game native on key = $key")
        notifyGame(key)
    }

    override fun onClose(advertise: NativeAdvertise) {
        val key = BridgeConstants.AD_CLOSED
        LogUtil.d(StringDecoder2.decode(
            byteArrayOf(),
            byteArrayOf(),
        ), "[onClose$slot]bridge game native on key = $key")
        notifyGame(key)
    }

    private fun notifyGame(key: String) {
        // When getGame() returns null the notification is dropped with no error or retry.
        Bridge.getGame()?.on(key, slot, "")
    }

}
