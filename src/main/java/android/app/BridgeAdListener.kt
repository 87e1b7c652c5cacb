/*
 * Forwards interstitial ad callbacks for one slot to the game bridge. Each handled event writes a
 * debug log line, then calls Bridge.game.on with a matching BridgeConstants key, the slot number
 * and an empty payload. When Bridge.game is null, the log line is still written but nothing is
 * forwarded.
 */
package android.app

import com.android.content.advertise.listener.InterstitialAdvertiseListener
import com.android.content.advertise.loader.InterstitialAdvertise
import com.android.content.log.LogUtil
import com.unitybridge.Bridge
import com.unitybridge.BridgeConstants

/**
 * slot is fixed per instance and passed unchanged with every forwarded event, so each slot needs
 * its own listener.
 */
class BridgeAdListener(private val slot: Int) : InterstitialAdvertiseListener {
    override fun onLoadSuccess(advertise: InterstitialAdvertise?) {
        LogUtil.d(StringCipher.decode(byteArrayOf(), byteArrayOf()), "[onLoadSuccess" + slot + "]bridge game on key = ${BridgeConstants.AD_LOADED}")
        Bridge.game?.on(BridgeConstants.AD_LOADED, slot, "")
    }

    override fun onLoadFail(advertise: InterstitialAdvertise?, errorCode: Int, errorMessage: String?) {

    }

    override fun onShowSuccess(advertise: InterstitialAdvertise?) {
        LogUtil.d(StringCipher.decode(byteArrayOf(), byteArrayOf()), "[onShowSuccess" + slot + "]bridge game on key = ${BridgeConstants.AD_DISPLAYED}")
        Bridge.game?.on(BridgeConstants.AD_DISPLAYED, slot, "")
    }

    /**
     * A show failure is forwarded without errorCode or errorMessage, so the game only learns that
     * display failed for this slot.
     */
    override fun onShowFail(advertise: InterstitialAdvertise?, errorCode: Int, errorMessage: String?) {
        LogUtil.d(StringCipher.decode(byteArrayOf(), byteArrayOf()), "[onShowFail" + slot + "]bridge game on key = ${BridgeConstants.AD_DISPLAY_FAIL}")
        Bridge.game?.on(BridgeConstants.AD_DISPLAY_FAIL, slot, "")
    }

    override fun onClick(advertise: InterstitialAdvertise?) {
        LogUtil.d(StringCipher.decode(byteArrayOf(), byteArrayOf()), "[onClick" + slot + "]bridge game on key = ${BridgeConstants.AD_CLICKED}")
        Bridge.game?.on(BridgeConstants.AD_CLICKED, slot, "")
    }

    override fun onClose(advertise: InterstitialAdvertise?) {
        LogUtil.d(StringCipher.decode(byteArrayOf(), byteArrayOf()), "[onClose" + slot + "]bridge game on key = ${BridgeConstants.AD_CLOSED}")
        Bridge.game?.on(BridgeConstants.AD_CLOSED, slot, "")
    }

}
