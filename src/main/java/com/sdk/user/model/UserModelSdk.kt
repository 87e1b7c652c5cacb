package com.sdk.user.model

import android.app.Application
import android.content.Context
import com.android.content.log.LogUtil

/**
 * The user model: the ads shown to this user and what they earned, kept on disk (count and revenue per network)
 * for the value of the user. The ad SDK and the basement SDK start it, each with its own version.
 */
object UserModelSdk {
    private const val VERSION_NAME = "1.0.0"
    private const val TAG = "UserModel"

    private var context: Context? = null
    private var debug = false
    private val versions = LinkedHashMap<String, String>()

    @JvmStatic
    fun getVersionName(): String = VERSION_NAME

    @JvmStatic
    fun init(application: Application, config: InitConfig) {
        context = application
        debug = debug || config.debug
        config.adsVersionName?.let { versions["ads"] = "$it (${config.adsVersion})" }
        config.basementVersionName?.let { versions["basement"] = "$it (${config.basementVersion})" }
        if (debug) LogUtil.d(TAG, "init $VERSION_NAME with $versions")
    }

    @JvmStatic
    fun recordDisplay(display: AdDisplay) {
        val prefs = context?.getSharedPreferences("user_model", Context.MODE_PRIVATE) ?: return
        val network = display.network.orEmpty()
        prefs.edit()
            .putInt("display_count_$network", prefs.getInt("display_count_$network", 0) + 1)
            .putFloat("revenue_$network", prefs.getFloat("revenue_$network", 0f) + display.revenue.toFloat())
            .putFloat("revenue", prefs.getFloat("revenue", 0f) + display.revenue.toFloat())
            .apply()
        if (debug) LogUtil.d(TAG, "record $display")
    }
}
