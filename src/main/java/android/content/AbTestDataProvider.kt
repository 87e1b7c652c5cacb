package android.content

import com.android.content.listener.AbListener

import org.json.JSONArray

internal class AbTestDataProvider : AbTestProviderBase(), NameProvider {

    override fun getCountry(): String {
        return AbTestManager.loadAbInfo().kind.orEmpty()
    }

    override fun getAbGroupId(): String {
        return AbTestManager.loadAbInfo().primary?.label.orEmpty()
    }

    override fun getAbId(): String {
        return AbTestManager.loadAbInfo().primary?.key.orEmpty()
    }

    override fun getAbDetailData(): String {
        val items = AbTestManager.loadAbInfo().items
        if (items.isNullOrEmpty()) {
            return ""
        }
        return try {
            val array = JSONArray()
            items.forEach {
                array.put(it.toJson())
            }
            array.toString()
        } catch (_: Throwable) {
            ""
        }
    }

    override fun optAbDetailString(key: String?): String {
        return ConfigValues.getString(AbTestManager.loadAbInfo(), key)
    }

    override fun optAbDetailBoolean(key: String?): Boolean {
        return ConfigValues.isTrueValue(AbTestManager.loadAbInfo(), key)
    }

    override fun optAbDetailInt(key: String?): Int {
        return ConfigValues.getInt(AbTestManager.loadAbInfo(), key)
    }

    override fun optAbDetailFloat(key: String?): Float {
        return ConfigValues.getFloat(AbTestManager.loadAbInfo(), key)
    }

    override fun getServerTime(): Long {
        val serverTime = AbTestManager.serverTime
        if (serverTime == 0L) {
            return System.currentTimeMillis()
        }
        return serverTime + AbTestManager.elapsedSinceSave
    }

    override fun serverTimeUsable(): Boolean {
        return AbTestManager.serverTime != 0L
    }

    override fun addAbListener(listener: AbListener) {
        AbTestManager.addListener(listener)
    }

    override fun removeAbListener(listener: AbListener) {
        AbTestManager.removeListener(listener)
    }

    override fun onEnterHomePage() {
        val stateCode = AbTestManager.stateCode
        var sourceVal: String
        if (stateCode == 7) {
            sourceVal = AppContextHolder.application.resources.configuration.mcc.toString()
        } else {
            sourceVal = AbTestManager.loadAbInfo().kind.orEmpty()
        }
        AnalyticsManager
            .newEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 512)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), stateCode)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), sourceVal)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), TimeHelper.boundedMillis(ActivationTracker.instance.elapsedSinceStart()))
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ActivationTracker.instance.launchCount)
            .commit()
    }

    override fun isLoadingReady(): Boolean {
        val activity = AppContextHolder.application
        val handled: Boolean
        val buyUser: Boolean
        if (NetworkUtil.isNetworkConnected(activity)) {
            val proxy = ProxyDetector().accepts(AbTestManager.loadAbInfo())
            if (!proxy) {
                val adInfo = HandlerRegistry.handlers.firstOrNull { it is AttributionData } as AttributionData?
                    ?: throw IllegalArgumentException()
                buyUser = adInfo.isBuyUser
                handled = buyUser
            } else {
                handled = false
            }
        } else {
            handled = true
        }
        if (!handled) {
            return false
        }
        val elapsed = TimeHelper.boundedMillis(ActivationTracker.instance.elapsedSinceStart())
        AnalyticsManager
            .newEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 512)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), elapsed)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), elapsed)
            .commit()
        return true
    }

    override fun allowGameFun(): Boolean {
        return AbTestManager.isStale
    }

    override fun resolveName(cross: Boolean): String {
        if (cross) {
            val array = AbTestManager.loadAbInfo().rawItems
            if (array == null) {
                return ""
            }
            return array.toString()
        } else {
            val info = AbTestManager.loadAbInfo().primary
            if (info == null) {
                return ""
            }
            return info.toJson()?.toString() ?: ""
        }
    }

    // TimeHelper.kt's boundedMillis under the name these calls use (Kotlin cannot call a file facade by its JVM name)
    private object TimeHelper {
        fun boundedMillis(millis: Long): Long = millis.boundedMillis()
    }
}
