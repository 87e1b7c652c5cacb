/*
 * Answers game-side calls keyed by BridgeConstants names, sending remote AB values, server time
 * and country to BasementManager and local JSON config values and the log flag to ConfigSettings.
 * Key matching ignores case, and an unknown key yields null from the query methods or does nothing
 * in Do and set. At construction it registers an AB listener whose success handler pushes a
 * remote-config event and then a server-timestamp event to the game registered with Bridge. When
 * no game is registered yet, it sets initPending instead, and the later INIT_GAME action in Do
 * performs the deferred send.
 */
package android.content

import com.android.content.BasementManager
import com.android.content.config.ConfigSettings
import com.android.content.listener.AbListener
import com.android.content.log.LogUtil
import com.unitybridge.Bridge
import com.unitybridge.BridgeConstants
import com.unitybridge.ILane
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 游戏桥接：连接到服务端 ab 测试接口数据，用于获取远端值。
 */
abstract class GameBridgeHandler : ILane {

    // 远端配置已就绪但游戏尚未注册时置为 true，待 INIT_GAME 时再下发
    private val initPending = AtomicBoolean(false)

    /**
     * Each construction adds its own listener, so every instance reacts to the AB result
     * separately.
     */
    init {
        BasementManager.addAbListener(object : AbListener {
            override fun onSuccess() {
                val game = Bridge.getGame()
                // The AB result can arrive before the game registers with Bridge, so the send is
                // left to Do through the flag.
                if (game == null) {
                    initPending.set(true)
                    return
                }
                sendConfigAndTimestamp(game)
            }

            // Failures are ignored and initPending stays false, so INIT_GAME sends nothing after a
            // failed fetch.
            override fun onFailed(code: String?, msg: String?) {
            }
        })
    }

    /**
     * The config-success event goes out first, then the timestamp event carrying the server time
     * as a decimal string, for example 1700000000000 becomes "1700000000000".
     */
    private fun sendConfigAndTimestamp(game: ILane?) {
        if (game == null) {
            return
        }
        val serverTime: Long = BasementManager.getServerTime()
        game.on(BridgeConstants.SUC_GET_REMOTE_CONFIG, 0, "")
        val tag = BridgeConstants.BRIDGE_TAG
        LogUtil.i(tag, g1.a(byteArrayOf(), byteArrayOf()) + BridgeConstants.SUC_GET_REMOTE_CONFIG)
        game.on(BridgeConstants.SUC_UPDATE_SERVER_TIMESTAMP, 0, serverTime.toString())
        LogUtil.i(tag, g1.a(byteArrayOf(), byteArrayOf()) + BridgeConstants.SUC_UPDATE_SERVER_TIMESTAMP + " " + serverTime)
    }

    override fun Do(key: String, intValue: Int, boolValue: Boolean, strValue: String?) {
        when {
            key.equals(BridgeConstants.INIT_GAME, ignoreCase = true) -> {
                // getAndSet clears the flag atomically, so repeated or concurrent INIT_GAME calls
                // trigger at most one send for each deferred success.
                if (initPending.getAndSet(false)) {
                    sendConfigAndTimestamp(Bridge.getGame())
                }
            }
            else -> {}
        }
    }

    override fun  Is(key: String, intValue: Int, strValue: String?): Boolean? {
        return when {
            key.equals(BridgeConstants.REMOTE_BOOL_VALUE, ignoreCase = true) -> BasementManager.optAbDetailBoolean(strValue)
            key.equals(BridgeConstants.HAS_GOT_SERVER_TIMESTAMP, ignoreCase = true) -> BasementManager.serverTimeUsable()
            // A null name is looked up as an empty string, and the result is true only when the
            // stored int is exactly 1, so 2 gives false.
            key.equals(BridgeConstants.JSON_FILE_BOOL_VALUE, ignoreCase = true) -> ConfigSettings.optInt(strValue ?: "") == 1
            key.equals(BridgeConstants.LOGGABLE, ignoreCase = true) -> ConfigSettings.LOG_ENABLE
            else -> null
        }
    }

    override fun get_int(key: String, intValue: Int, strValue: String?): Int? {
        return when {
            key.equals(BridgeConstants.GET_JSON_FILE_INT_VALUE, ignoreCase = true) -> ConfigSettings.optInt(strValue)
            key.equals(BridgeConstants.GET_REMOTE_INT_VALUE, ignoreCase = true) -> BasementManager.optAbDetailInt(strValue)
            // The group id is parsed as an int, and a non-numeric value falls back to 0, so "12"
            // gives 12 and "B" gives 0.
            key.equals(BridgeConstants.GET_REMOTE_AB_ID, ignoreCase = true) -> BasementManager.getAbGroupId().toIntOrNull() ?: 0
            else -> null
        }
    }

    override fun get_float(key: String, intValue: Int, strValue: String?): Float? {
        return when {
            key.equals(BridgeConstants.GET_REMOTE_FLOAT_VALUE, ignoreCase = true) -> BasementManager.optAbDetailFloat(strValue)
            else -> null
        }
    }

    override fun get_long(key: String, intValue: Int, strValue: String?): Long? {
        return when {
            key.equals(BridgeConstants.GET_REMOTE_TIMESTAMP, ignoreCase = true) -> {
                // When ConfigSettings.isTestable holds, the device clock is returned instead of
                // server time, and both branches log the key first.
                val value = if (ConfigSettings.isTestable(g1.a(byteArrayOf(), byteArrayOf()))) {
                    LogUtil.i(
                        BridgeConstants.BRIDGE_TAG,
                        key + g1.a(byteArrayOf(), byteArrayOf())
                    )
                    System.currentTimeMillis()
                } else {
                    LogUtil.i(
                        BridgeConstants.BRIDGE_TAG,
                        key + g1.a(byteArrayOf(), byteArrayOf())
                    )
                    BasementManager.getServerTime()
                }
                value
            }
            else -> null
        }
    }

    override fun get_string(key: String, intValue: Int, strValue: String?): String? {
        return when {
            key.equals(BridgeConstants.GET_ALL_TEST_VALUES, ignoreCase = true) -> {
                ConfigSettings.testValues.toString()
            }
            key.equals(BridgeConstants.GET_JSON_FILE_VALUES, ignoreCase = true) -> {
                // A null or empty name returns the whole loaded config. Any other name is loaded
                // as a raw JSON resource through the current activity, or the application when
                // there is none, and a failed load yields null.
                if (strValue.isNullOrEmpty()) {
                    ConfigSettings.configData.toString()
                } else {
                    JsonResourceLoader.loadJsonFromRawName(Bridge.getActivity() ?: AppContextHolder.application, strValue)?.toString()
                }
            }
            key.equals(BridgeConstants.GET_JSON_FILE_STRING_VALUE, ignoreCase = true) -> {
                ConfigSettings.optString(strValue)
            }
            key.equals(BridgeConstants.GET_APP_ID, ignoreCase = true) -> {
                ConfigSettings.PRODUCT_ID.toString()
            }
            key.equals(BridgeConstants.GET_REMOTE_COUNTRY_CODE, ignoreCase = true) -> {
                BasementManager.getCountry()
            }
            key.equals(BridgeConstants.GET_REMOTE_STRING_VALUE, ignoreCase = true) -> {
                BasementManager.optAbDetailString(strValue)
            }
            else -> null
        }
    }

    /**
     * Only SET_LOGGABLE is acted on, and its boolValue sets the flag that Is later reports for
     * LOGGABLE.
     */
    override fun set(key: String, intValue: Int, boolValue: Boolean, strValue: String, anyValue: Any?) {
        when {
            key.equals(BridgeConstants.SET_LOGGABLE, ignoreCase = true) -> ConfigSettings.setLog(boolValue)
        }
    }
}
