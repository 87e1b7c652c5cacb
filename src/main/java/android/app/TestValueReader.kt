/*
 * Looks up numeric test overrides from ConfigSettings.testValues, reloading the settings at most
 * once per RELOAD_INTERVAL_MS of wall-clock time and turning the stored text into a Double.
 */
package android.app

import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil

/**
 * 测试值读取器
 */
object TestValueReader {

    /**
     * Zero means not yet called. The first call only records the time, so the first reload happens
     * on a call made more than 30000 ms later: with a first call at 1000, the earliest reload is
     * at 31001.
     */
    private var lastReloadTime = 0L
    const val RELOAD_INTERVAL_MS = 30000L // 30秒

    fun isLogEnabled(): Boolean {
        return ConfigSettings.LOG_ENABLE
    }

    fun getTestValue(key: String): Double? {
        val currentTime = System.currentTimeMillis()

        // 首次调用时记录时间
        if (lastReloadTime == 0L) {
            lastReloadTime = currentTime
        }

        // 超过30秒才重新读取
        if (currentTime - lastReloadTime > RELOAD_INTERVAL_MS) {
            lastReloadTime = currentTime
            ConfigSettings.reload()
            LogUtil.d(
                StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
                StringFogUtil.decode(byteArrayOf(), byteArrayOf())
            )
        }

        // 直接读取当前的JSON对象，不调用reload
        val jsonObject = ConfigSettings.testValues
        val realKey =
            key.replace(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), StringFogUtil.decode(byteArrayOf(), byteArrayOf()))

        // optString yields an empty string for a missing key, which trims to empty and parses to
        // null below.
        val keyValue = jsonObject.optString(realKey)

        val s = keyValue.replace(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
        if (s.isNotEmpty()) {
            LogUtil.v(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), "$realKey=$s")

        }
        // 将字符串转换为Double
        return s.trim().toDoubleOrNull()

    }
}
