/*
 * Builds analytics events that carry a shared set of app, device, network, experiment and
 * attribution parameters, and wires up tracking when the application starts. init launches a
 * background flush of stored entities, re-tracks attribution on each emission of the
 * feature-toggle flow, checks a stored upload deadline, and registers activity lifecycle
 * callbacks. newSessionEvent and newEvent differ only in priority, and both pass through
 * fillEvent. fillEvent reads handlers from HandlerRegistry, caches package info on first use, and
 * reads the current experiment provider on every call.
 */
package android.content

import android.app.AppScope
import android.app.Application
import android.content.pm.PackageInfo
import android.os.Build
import com.android.content.AdExperimentProvider
import com.android.content.track.TrackEvent
import com.android.content.utils.blankj_util.AppUtils
import kotlinx.coroutines.launch

object AnalyticsManager {

    /**
     * Stays AdExperimentProvider.Default() until setExperimentProvider is called; fillEvent reads
     * it on each call, so a replacement affects only events built after it.
     */
    private var experimentProvider: AdExperimentProvider = AdExperimentProvider.Default()

    fun setExperimentProvider(provider: AdExperimentProvider) {
        experimentProvider = provider
    }

    fun init(application: Application) {
        // Launched in AppScope, so init goes on to the next steps without waiting for the flush to
        // finish.
        AppScope.launch {
            EntityStore.flushAll()
        }
        // Each emission of availableFlow re-tracks all attribution; when analyticsCollector is
        // null, the emission does nothing.
        FeatureToggle.availableFlow().launchCollect {
            analyticsCollector?.trackAllAttribution()
        }
        UploadScheduler.checkStoredDeadline()

        // All five callbacks are added before register(application), so every one of them is
        // attached when the dispatcher is registered.
        ActivityLifecycleDispatcher().apply {
            addCallback(ResumeRecorder())
            addCallback(LauncherIntentListener())
            addCallback(SessionTracker())
            addCallback(ScreenTracker())
            addCallback(AppForegroundTracker())
            register(application)
        }
    }

    /**
     * Build a priority 2 TrackEvent filled with the common params.
     */
    fun newSessionEvent(eventName: String): TrackEvent {
        val baseEvent = EventBuilder(eventName).setPriority(Priority.HIGH)
        return fillEvent(baseEvent)
    }

    /**
     * Same parameters as newSessionEvent, but with Priority.NORMAL instead of Priority.HIGH.
     */
    fun newEvent(eventName: String): TrackEvent {
        val baseEvent = EventBuilder(eventName).setPriority(Priority.NORMAL)
        return fillEvent(baseEvent)
    }

    /**
     * Filled on the first fillEvent call and reused afterwards, so package info is read only once
     * per process.
     */
    private lateinit var packageInfo: PackageInfo

    /**
     * Uses the first registered handler of each type. If a NameProvider, ActivationInfo or
     * AttributionData handler is missing, it throws IllegalArgumentException before any parameter
     * is added.
     */
    private fun fillEvent(event: TrackEvent): TrackEvent {
        val ctx = AppContextHolder.application
        val locale = ctx.resources.configuration.locale
        // Each handler must be registered, otherwise the event cannot be built
        val nameProvider = (HandlerRegistry.handlers.firstOrNull { it is NameProvider }
            ?: throw IllegalArgumentException()) as NameProvider
        val activationInfo = (HandlerRegistry.handlers.firstOrNull { it is ActivationInfo }
            ?: throw IllegalArgumentException()) as ActivationInfo
        val attributionData = (HandlerRegistry.handlers.firstOrNull { it is AttributionData }
            ?: throw IllegalArgumentException()) as AttributionData

        if (!::packageInfo.isInitialized) packageInfo = ctx.getPackageInfo2()

        // The version code is always put as a Long: API 28 and above use longVersionCode, and
        // older releases widen the int versionCode (e.g. 42 becomes 42L). The upgrade and
        // network-interface flags are stored as 1 or 0 rather than booleans.
        return event
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), packageInfo.versionName)
            .put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
            )
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activationInfo.activateDay)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activationInfo.activateHour)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ctx.getInstallerPackageName2())
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), if (AppUtils.isAppUpgraded()) 1 else 0)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), NetworkUtil.getNetworkName(ctx))
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), if (NetworkUtil.hasUpNetworkInterface()) 1 else 0)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), locale.country)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), locale.language)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), Build.VERSION.RELEASE)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 21400)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), experimentProvider.getAdTest())
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), nameProvider.abGroupId)
            .put(EventKeys.usrAbs, nameProvider.resolveName(true))
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .put(EventKeys.attributionId, attributionData.adId)
            .put(EventKeys.mediaSource, attributionData.mediaSource)
            .put(EventKeys.campaign, attributionData.campaign)
            .put(EventKeys.adSet, attributionData.adSet)
            .put(EventKeys.adGroup, attributionData.adGroup)
    }

}
