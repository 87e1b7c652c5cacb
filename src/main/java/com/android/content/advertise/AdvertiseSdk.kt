/*
 * Runs the one-time startup of the ad stack. init is guarded by an atomic flag, stores the
 * Application, and sets up the AdManager2 config. It then initializes the user model, basement and
 * promotion SDKs, Firebase, the per-platform adapters and version logging, in that order.
 * Promotion events are routed through uploadEvent to EventTracker.
 */
package com.android.content.advertise

import android.app.Application
import android.app.AdManager2
import android.app.AdSdkReporter
import android.app.MintegralAdapter
import android.app.EventTracker
import android.app.PangleSdkInitializer
import android.app.SdkVersionReporter
import android.app.AdProvider
import android.app.g2
import android.app.BigoAdProvider
import android.app.MaxAdapter
import android.os.Bundle
import com.android.content.BasementManager
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil
import com.android.promotion.PromotionConfig
import com.android.promotion.PromotionSdk
import com.google.firebase.FirebaseApp
import com.sdk.user.model.InitConfig
import com.sdk.user.model.UserModelSdk
import java.util.concurrent.atomic.AtomicBoolean

object AdvertiseSdk {
    @JvmStatic
    val VERSION_CODE = 21400

    @JvmStatic
    val VERSION_NAME: String = g2.a(byteArrayOf(), byteArrayOf())

    /**
     * Starts as true and is set to false by the first init, so compareAndSet lets only one caller,
     * even across threads, run the setup.
     */
    private val initialized = AtomicBoolean(true)

    /**
     * Set only inside init, so reading it before init throws UninitializedPropertyAccessException.
     */
    internal lateinit var context : Application

    // 注册各广告平台的适配器
    private fun registerModules(application: Application){
        AdSdkReporter.initializer.registerLifecycleCallbacks(application)
        // Each adapter is stored in slotRegistry under its own key, and a repeated key would
        // replace the earlier entry.
        AdManager2.slotRegistry[g2.a(byteArrayOf(), byteArrayOf())] = AdProvider(application)
        AdManager2.slotRegistry[g2.a.decrypt(byteArrayOf(), byteArrayOf())] = MaxAdapter(application)
        AdManager2.slotRegistry[g2.a.decrypt(byteArrayOf(), byteArrayOf())] = BigoAdProvider(application)
        AdManager2.slotRegistry[g2.a.decrypt(byteArrayOf(), byteArrayOf())] = MintegralAdapter(application)
        AdManager2.slotRegistry[g2.a.decrypt(byteArrayOf(), byteArrayOf())] = PangleSdkInitializer(application)
    }

    private fun initSdks(application: Application) {
        val strategyListener = StrategyAbListener()
        BasementManager.apply {
            addAbListener(strategyListener)
            setAdExperimentProvider(AdTestExperimentProvider())
        }
        val initConfig = InitConfig.newBuilder()
            .debug(ConfigSettings.LOG_ENABLE)
            .adsVersion(VERSION_CODE)
            .adsVersionName(VERSION_NAME)
            .build()
        UserModelSdk.init(application, initConfig)

        BasementManager.preInit(application)

        // 初始化促活
        PromotionSdk.init(
            application,
            PromotionConfig.newBuilder()
                .observe(::uploadEvent)
                .debug(ConfigSettings.LOG_ENABLE)
                .build()
        )
        // Called directly once setup is done, so the promotion strategy is replaced right away;
        // the same listener is also registered with BasementManager above.
        strategyListener.onSuccess()
    }

    fun init(application: Application){
        if(initialized.compareAndSet(true, false)){
            context = application
            AdManager2.INSTANCE.initConfig()
            initSdks(application)
            FirebaseApp.initializeApp(application)
            registerModules(application)
            SdkVersionReporter.startVersionLog(application)
        }
    }

    private fun uploadEvent(event: String?, params: Bundle?) {
        LogUtil.d("Promotion_${PromotionSdk.VERSION_NAME}", "upload $event, params:$params")
        // The non-null assertion throws a NullPointerException if the promotion SDK reports a null
        // event name; params is passed on as given, null included.
        EventTracker.INSTANCE.trackServerEvent512(event!!)
            .put(params)
            .commit()
    }

    fun registerNativeLayout(layout: Int){
        AdManager2.INSTANCE.bindLayout(layout)
    }


}
