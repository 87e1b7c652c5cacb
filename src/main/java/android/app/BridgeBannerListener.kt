/*
 * Passes banner ad events to the game through Bridge.game. Each event is sent as a BridgeConstants
 * key together with this listener's slot ID and an empty string. Click, close, load success, show
 * failure and show success each log a line first and then send their key.
 */
package android.app

import com.android.content.advertise.listener.BannerAdvertiseListener
import com.android.content.advertise.loader.BannerAdvertise
import com.android.content.log.LogUtil
import com.unitybridge.Bridge
import com.unitybridge.BridgeConstants

/**
 * Bridge 专用的 Banner 广告监听器，将广告事件以 [BridgeConstants] 中定义的常量字符串回传给游戏层。
 *
 * 游戏侧接收以下常量：
 * - [BridgeConstants.AD_LOADED] — 广告加载成功
 * - [BridgeConstants.AD_DISPLAYED] — 广告展示
 * - [BridgeConstants.AD_DISPLAY_FAIL] — 广告展示失败
 * - [BridgeConstants.AD_CLOSED] — 广告关闭
 * - [BridgeConstants.AD_CLICKED] — 广告点击
 *
 * @param slot 当前 Banner 广告位的整数 ID，随事件一并回传给游戏
 */
class BridgeBannerListener(
    private val slot: Int
) : BannerAdvertiseListener {

    /**
     * When Bridge.game is null, the ?. call skips the send and the event is not kept for later.
     */
    fun sendToGame(key: String) {
        // For banner events the third argument is always an empty string.
        Bridge.game?.on(key, slot, "")
    }

    override fun onClick(advertise: BannerAdvertise) {
        // The message names the callback and the slot, so interleaved banners can be told apart in
        // the log.
        LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()),"[onClick$slot]bridge game banner on key = ${BridgeConstants.AD_CLICKED}")
        sendToGame(BridgeConstants.AD_CLICKED)
    }

    override fun onClose(advertise: BannerAdvertise) {
        LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()),"[onClose$slot]bridge game banner on key = ${BridgeConstants.AD_CLOSED}")
        sendToGame(BridgeConstants.AD_CLOSED)
    }

    override fun onLoadFail(advertise: BannerAdvertise, errorCode: Int, message: String?) {

    }

    override fun onLoadSuccess(advertise: BannerAdvertise) {
        LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()),"[onLoadSuccess$slot]bridge game banner on key = ${BridgeConstants.AD_LOADED}")
        sendToGame(BridgeConstants.AD_LOADED)
    }

    /**
     * Only the key reaches the game; the error code and message appear in neither the log nor the
     * send.
     */
    override fun onShowFail(advertise: BannerAdvertise, errorCode: Int, message: String?) {
        LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()),"[onShowFail$slot]bridge game banner on key = ${BridgeConstants.AD_DISPLAY_FAIL}")
        sendToGame(BridgeConstants.AD_DISPLAY_FAIL)
    }

    /**
     * Show success maps to AD_DISPLAYED, and show failure maps to the separate AD_DISPLAY_FAIL
     * key.
     */
    override fun onShowSuccess(advertise: BannerAdvertise) {
        LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()),"[onShowSuccess$slot]bridge game banner on key = ${BridgeConstants.AD_DISPLAYED}")
        sendToGame(BridgeConstants.AD_DISPLAYED)
    }
}
