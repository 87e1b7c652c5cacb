/*
 * Forwards splash ad lifecycle events for one slot to the game side through Bridge.game, with
 * slotId attached to each event. Load success, show success, show failure, close and click each
 * log the event. Each then calls on with the matching BridgeConstants key and a blank payload
 * string, and the call is skipped when Bridge.game is null. Load failures and onFailure do
 * nothing, so the game gets no signal when a splash fails to load.
 */
package android.app

import com.android.content.advertise.listener.SplashAdvertiseListener
import com.android.content.advertise.loader.SplashAdvertise
import com.android.content.log.LogUtil
import com.unitybridge.Bridge
import com.unitybridge.BridgeConstants

class SplashAdBridge(private val slotId: Int) : SplashAdvertiseListener {
    /**
     * This is declared without override, so it is not one of the SplashAdvertiseListener
     * callbacks.
     */
    fun onFailure(advertise: SplashAdvertise?, i: Int, message: String?) {
    }

    override fun onLoadSuccess(advertise: SplashAdvertise?) {
        val key = BridgeConstants.AD_LOADED
        LogUtil.d(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), "[onLoadSuccess$slotId]bridge game splash on key = $key")
        Bridge.game?.on(key, slotId, "")
    }

    override fun onLoadFail(advertise: SplashAdvertise?, i: Int, message: String?) {
    }

    override fun onShowSuccess(advertise: SplashAdvertise?) {
        val key = BridgeConstants.AD_DISPLAYED
        LogUtil.d(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), "[onShowSuccess$slotId]bridge game splash on key = $key")
        Bridge.game?.on(key, slotId, "")
    }

    /**
     * A display failure reaches the game, unlike a load failure, but the code and message are
     * dropped.
     */
    override fun onShowFail(advertise: SplashAdvertise?, i: Int, message: String?) {
        val key = BridgeConstants.AD_DISPLAY_FAIL
        LogUtil.d(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), "[onShowFail$slotId]bridge game splash on key = $key")
        Bridge.game?.on(key, slotId, "")
    }

    override fun onClose(advertise: SplashAdvertise?) {
        val key = BridgeConstants.AD_CLOSED
        LogUtil.d(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), "[onClose$slotId]bridge game splash on key = $key")
        Bridge.game?.on(key, slotId, "")
    }

    override fun onClick(advertise: SplashAdvertise?) {
        val key = BridgeConstants.AD_CLICKED
        LogUtil.d(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), "[onClick$slotId]bridge game splash on key = $key")
        Bridge.game?.on(key, slotId, "")
    }
}
