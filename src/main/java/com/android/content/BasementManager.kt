package com.android.content

import android.app.Activity
import android.app.Application
import android.content.AbTestInfo
import android.content.AbTestManager
import android.content.ActivationInfo
import android.content.ActivationTracker
import android.content.ActivityStatusApi
import android.content.AnalyticsManager
import android.content.AppLauncher
import android.content.AppStatusReporter
import android.content.AscribeManager
import android.content.AttributionData
import android.content.DeviceInfo
import android.content.AppContextHolder
import android.content.DeviceIdManager
import android.content.EventKeys
import android.content.EventKeys2
import android.content.HandlerRegistry
import android.content.HostConfig
import android.content.NetworkMonitor
import android.content.ServerTimeSource
import android.content.StringDecoder
import android.content.boundedMillis
import android.content.launchCollect

import com.android.content.config.ConfigSettings
import com.android.content.core.common.constant.Attribute
import com.android.content.listener.AppStatusChangeListener
import com.android.content.log.LogUtil
import com.android.content.service.TrackService
import com.android.content.utils.blankj_util.listeners.UtilsActivityLifecycleImpl
import com.sdk.user.model.InitConfig
import com.sdk.user.model.UserModelSdk

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// Returns the first registered handler implementing H.
private inline fun <reified H> findHandler(): H {
    for (handler in HandlerRegistry.handlers) {
        if (handler is H) return handler
    }
    throw IllegalArgumentException()
}

object BasementManager : DeviceInfo by findHandler(), TrackService by findHandler(),
    AttributionData by findHandler(), AbTestInfo by findHandler(),
    ActivityStatusApi by findHandler(), AppLauncher by findHandler(),
    ActivationInfo by findHandler() {
    @JvmStatic
    val VERSION_NAME: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmStatic
    val VERSION_CODE: Int = 21400

    private var preInitDone = false
    private var attributeStarted = false

    private val foreground = MutableStateFlow(true)

    fun getNetworkEnable(): StateFlow<Boolean> = NetworkMonitor.state

    fun dynamicUrl(url: String): Map<String, String> {
        return HostConfig.fetchSignedParams(url)
    }

    fun init(context: Application) {
        preInit(context)
        initAttribution(context)
    }

    fun isForeground(): StateFlow<Boolean> = foreground

    fun preInit(application: Application) {
        if (preInitDone)
            return
        preInitDone = true
        AppContextHolder.init(application)
        ConfigSettings.init(application)
        DeviceIdManager.init(application)
        HostConfig.loadHosts(application)
        UserModelSdk.init(
            application,
            InitConfig.newBuilder()
                .debug(ConfigSettings.LOG_ENABLE)
                .basementVersionName(VERSION_NAME)
                .basementVersion(VERSION_CODE)
                .build()
        )
        ActivationTracker.start(application)
        initActivityLifecycle(application)
        initNetwork(application)
        AnalyticsManager.init(application)
        Attribute.print()
    }

    fun setAdExperimentProvider(provider: AdExperimentProvider) {
        AnalyticsManager.setExperimentProvider(provider)
    }

    fun setLogEnable(enable: Boolean) {
        ConfigSettings.setLog(enable)
    }

    fun startAttribute(context: Application) {
        initAttribution(context)
    }


    private fun initActivityLifecycle(application: Application) {
        UtilsActivityLifecycleImpl.addOnAppStatusChangedListener(AppStatusReporter())
        UtilsActivityLifecycleImpl.addOnAppStatusChangedListener(ForegroundListener())
        UtilsActivityLifecycleImpl.init(application)
    }

    private fun initAttribution(application: Application) {
        if (attributeStarted)
            return
        attributeStarted = true
        LogUtil.d(StringDecoder.decode( byteArrayOf(), byteArrayOf()), StringDecoder.decode( byteArrayOf(), byteArrayOf()))


        AscribeManager.addListener(::trackInstallEvents)
        AscribeManager.init(application)

        LogUtil.d(StringDecoder.decode( byteArrayOf(), byteArrayOf()), StringDecoder.decode( byteArrayOf(), byteArrayOf()))
    }

    private fun initNetwork(application: Application) {
        NetworkMonitor.start(application)
        NetworkMonitor.state.launchCollect {
            AbTestManager.refresh(false)
        }
        AbTestManager.refresh(false)
    }

    private fun trackInstallEvents() {
        AbTestManager.refresh(true)
        AscribeManager.deviceId.let { attrUrl ->
            AnalyticsManager.newSessionEvent(EventKeys2.activeBuy)
                .put(StringDecoder.decode( byteArrayOf(), byteArrayOf()), 113)
                .put(EventKeys.attrUrl, attrUrl)
                .put(StringDecoder.decode( byteArrayOf(), byteArrayOf()), findHandler<ServerTimeSource>().time().boundedMillis())
                .commit()

            AnalyticsManager.newSessionEvent(StringDecoder.decode( byteArrayOf(), byteArrayOf()))
                .put(StringDecoder.decode( byteArrayOf(), byteArrayOf()), 112)
                .commit()

            AscribeManager.createEvent(EventKeys2.activeBuy)
                .put(EventKeys.attrUrl, attrUrl ?: "")
                .put(StringDecoder.decode( byteArrayOf(), byteArrayOf()), gaId)
                .commit()
        }
    }

    class ForegroundListener internal constructor() : AppStatusChangeListener {
        override fun onBackground(activity: Activity) {
            foreground.value = false
        }

        override fun onForeground(activity: Activity) {
            foreground.value = true
        }
    }
}
