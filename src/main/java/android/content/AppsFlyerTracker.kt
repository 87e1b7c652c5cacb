/*
 * Sets up the AppsFlyer SDK as an attribution source for BaseAscribeStore, which is typed on the
 * raw conversion map. initSdk reads the dev key from configuration and throws ResponseException
 * when it is missing or empty. It then initialises and starts the SDK with a listener whose
 * callbacks are passed to update. toData turns each delivered map into AttributionInfo, and
 * createEvent wraps event names as AppsFlyerEvent. getUid returns the SDK's device UID, or an
 * empty string when no application is available.
 */
package android.content

import android.app.AppScope
import android.app.Application
import com.android.content.BasementManager
import com.android.content.config.ConfigSettings
import com.android.content.core.attribute.AttributeEvent
import com.android.content.core.common.constant.Attribute
import com.android.content.log.LogUtil
import com.appsflyer.AppsFlyerLib
import kotlinx.coroutines.launch

/**
 * AppsFlyerTracker 是基于 AppsFlyer SDK 的归因跟踪器实现。
 * 它根据配置初始化 AppsFlyer SDK，并处理用于归因的转化数据。
 */
class AppsFlyerTracker(
        dataHolder: AttributionInfo.DataHolder
) : BaseAscribeStore<Map<String, Any>>(dataHolder) {

    /**
     * 初始化 AppsFlyer SDK。
     *
     * @param application Application 实例
     */
    override fun initSdk(application: Application) {
        // 从配置中读取 AppsFlyer 的开发密钥
        val appsFlyerKey = ConfigSettings.configData
                .optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                ?.optString(ConfigKeys.appsFlyerKeyName(), "")

        // 检查开发密钥是否有效
        if (appsFlyerKey.isNullOrEmpty()) {
            // 如果开发密钥为空，则抛出异常
            throw ResponseException(StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    + ConfigKeys.appsFlyerKeyName()
                    + StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        // 通过创建侦听器并检索 AppsFlyer 实例来初始化 AppsFlyer SDK
        val appsFlyerConversionListener =
                AppsFlyerListener {
                    // Each conversion callback is forwarded to update inside a coroutine launched
                    // on AppScope, so the listener itself returns at once.
                    AppScope.launch {
                        update(it)
                    }
                }
        val appsFlyerInstance = AppsFlyerLib.getInstance()

        appsFlyerInstance.setDebugLog(ConfigSettings.LOG_ENABLE)

        // 使用开发密钥和侦听器初始化 AppsFlyer SDK，启动跟踪
        appsFlyerInstance.init(appsFlyerKey, appsFlyerConversionListener, application)

        // 不采集 IMEI
        appsFlyerInstance.setCollectIMEI(false)
        // Start uses the current top activity when one is known and falls back to the application
        // as the context.
        appsFlyerInstance.start(BasementManager.topActivity ?: application, appsFlyerKey)

        // 异步获取设备标识后设为客户用户 ID
        DeviceIdManager.getDeviceIdAsync(application) {
            // The customer user ID is set only when the device ID arrives asynchronously, which is
            // after start has already been called.
            appsFlyerInstance.setCustomerUserId(it)
        }

        LogUtil.i(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                DecodedAppender.appendDecoded(
                        byteArrayOf(), byteArrayOf(),
                        StringBuilder()
                                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                .append(Attribute.APPSFLYER),
                        appsFlyerKey
                ).append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        .append(dataHolder)
                        .toString()
        )
    }

    override fun getLogTag(): String{
        return Attribute.APPSFLYER
    }

    override fun getUid(): String {
        // runCatching turns any failure reading AppContextHolder.application into null, so getUid
        // returns an empty string instead of throwing.
        return runCatching {
            AppContextHolder.application
        }.getOrNull()?.let {
            AppsFlyerLib.getInstance().getAppsFlyerUID(it)
        } ?: ""
    }

    /**
     * 将 Map<String, Any> 类型的数据转换为归因信息 AttributionInfo。
     *
     * @param data 数据
     * @return 归因数据
     */
    override fun toData(data: Map<String, Any>): AttributionInfo {
        return data.toAttributionInfo()
    }

    /**
     * 创建跟踪器事件
     *
     * @param event 事件字符串
     * @return 事件
     */
    override fun createEvent(event: String): AttributeEvent {
        return AppsFlyerEvent(event)
    }
}
