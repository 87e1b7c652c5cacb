/*
 * Builds several multi-line version reports and writes them to the log on a background coroutine,
 * only when logging is enabled in ConfigSettings. startVersionLog is the single entry point: it
 * logs the fixed module versions, then calls logAdapterVersions, logSdkInfo and flushCache in that
 * order inside one coroutine. logSdkInfo turns each decoded SDK name into a text block through
 * formatSdkVersion, which asks the matching vendor SDK for its version. Failures while reading a
 * version are caught where they occur and become fallback text, so one missing SDK does not stop
 * the report.
 */
package android.app

import com.alxad.api.AlxAdSDK
import com.amazon.aps.ads.Aps
import com.android.content.BasementManager
import com.android.content.advertise.AdvertiseSdk
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil
import com.android.promotion.PromotionSdk
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.chartboost.sdk.Chartboost
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.inmobi.sdk.InMobiSdk
import com.loopme.LoopMeSdk
import com.pubmatic.sdk.common.OpenWrapSDK
import com.sdk.user.model.UserModelSdk
import com.unitybridge.Bridge
import com.unity3d.ads.UnityAds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sg.bigo.ads.BigoAdSdk

/**
 * Stateless holder of the reporting steps; nothing is cached between calls, so each
 * startVersionLog call rebuilds and logs every block again.
 */
object SdkVersionReporter {
    fun startVersionLog(application: Application) {
        // When logging is off, the method returns before launching anything, so no SDK version
        // getter is ever touched.
        if (!ConfigSettings.LOG_ENABLE) {
            return
        }
        // Runs on Dispatchers.Default inside AppScope.scope, so the caller returns at once. The
        // four log steps run one after another in this coroutine, and an exception not caught
        // inside an earlier step skips the later ones.
        AppScope.scope.launch(Dispatchers.Default) {
            // Each report starts with " \n\n" and ends with "\n ", which keeps the blocks apart in
            // the log output.
            val sb = StringBuilder(" \n\n")
                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .append(
                    "Dynamic Api Version - " +
                        try {
                            // A failure here is caught and yields null, and string concatenation
                            // then prints the literal text "null", for example "Dynamic Api
                            // Version - null".
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        } catch (e: Throwable) {
                            null
                        } +
                        "\n"
                )
                .append("Promotion Version - " + PromotionSdk.VERSION_NAME + "\n")
                .append(
                    "Service Attr Version - " +
                        try {
                            // Same fallback as above: any Throwable turns this line into "Service
                            // Attr Version - null" instead of aborting the report.
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        } catch (e: Throwable) {
                            null
                        } +
                        "\n"
                )
                .append("Unity Bridge Version - " + Bridge.VERSION_NAME + "\n")
                .append("User Model Version - " + (UserModelSdk.getVersionName()) + "\n")
                .append("Basement Version - " + BasementManager.VERSION_NAME + "\n")
                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .append("Advertise Version - " + AdvertiseSdk.VERSION_NAME + "\n")
                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .append("\n ")

            // The StringBuilder is passed as the message directly, and the tag comes from a
            // decoded string.
            LogUtil.i(StringDecoder.decode(byteArrayOf(), byteArrayOf()), sb)

            // Runs after the first block is logged, so the adapter list always appears below the
            // module versions.
            logAdapterVersions()
            logSdkInfo()
            // Last step of the coroutine, so its output follows the SDK blocks.
            flushCache()
        }
    }

    /**
     * Logs one header line per entry in AdManager2.slotRegistry, followed by optional extra lines
     * driven by bits of slot.adCount.
     */
    private fun logAdapterVersions() {
        val sb = StringBuilder(" \n\n")
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .apply {
                // Entries are written in the registry's own iteration order; an empty registry
                // leaves only the header and the framing text.
                AdManager2.slotRegistry
                    .forEach { (type, slot) ->
                        val typeName = type.uppercase()
                        // The entry key is upper-cased for display, so keys that differ only in
                        // case print the same label.
                        append("" + typeName + "")
                        append("" + slot.name + "\n")
                        // one extra line per set flag bit
                        if ((slot.adCount and 1) != 0) {
                            append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        }
                        // Worked case: adCount 6 (binary 110) skips the bit-1 line and appends the
                        // bit-2 and bit-4 lines. Bits above 4 add nothing.
                        if ((slot.adCount and 2) != 0) {
                            append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        }
                        if ((slot.adCount and 4) != 0) {
                            append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        }
                    }
            }
            .append("\n ")

        LogUtil.i(StringDecoder.decode(byteArrayOf(), byteArrayOf()), sb)
    }

    /**
     * Builds one block per decoded SDK name through formatSdkVersion. The last two names use the
     * alternate label through the isBytedance flag.
     */
    private fun logSdkInfo() {
        // Decrypts through StringDecoder.impl, while the header line below uses
        // StringDecoder.decode.
        val fog = StringDecoder.impl
        val sb = StringBuilder(" \n\n")
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .apply {
                // Each call decrypts a name and hands it to formatSdkVersion, which returns the
                // two-line text for that SDK. The results are appended in this fixed order.
                append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf())))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf()), true))
                    .append(formatSdkVersion(fog.decrypt(byteArrayOf(), byteArrayOf()), true))
            }
            .append("\n ")

        // The tag for this block also comes from fog rather than StringDecoder.decode.
        LogUtil.i(fog.decrypt(byteArrayOf(), byteArrayOf()), sb)
    }

    /**
     * Only delegates to AdSdkReporter.logSdkInfo and does nothing else.
     */
    private fun flushCache() {
        AdSdkReporter.logSdkInfo()
    }

    /**
     * Matches sdkName against decoded names in when order, so the first equal branch wins. Two
     * branches read CoreSdkInfo instead of a vendor SDK.
     */
    private fun formatSdkVersion(sdkName: String, isBytedance: Boolean = false): CharSequence {
        // A Throwable from a vendor getter, such as a class missing at runtime, is caught and
        // yields null. A name with no branch also yields null through else.
        val versionPair = try {
            when (sdkName) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(InMobiSdk.getVersion(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(LoopMeSdk.getVersion(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(PAGSdk.getSDKVersion(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(InneractiveAdManager.getVersion(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(CoreSdkInfo.version, CoreSdkInfo.label)
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(Chartboost.getSDKVersion(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(BigoAdSdk.getSDKVersionName(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(CoreSdkInfo.version, CoreSdkInfo.label)
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(UnityAds.getVersion(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(AlxAdSDK.getNetWorkVersion(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(OpenWrapSDK.getVersion(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Pair(Aps.getSdkVersion(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                else -> null
            }
        } catch (e: Throwable) {
            // In both null cases the elvis operator substitutes a decoded default pair, so
            // versionPair is never null below.
            null
        } ?: Pair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        // Output layout: the upper-cased name, then the version on the same line followed by a
        // newline, then one of two decoded labels (picked by isBytedance) with versionPair.second
        // and a newline.
        return StringBuilder()
            .append("" + sdkName.uppercase() + "")
            .append("" + versionPair.first + "\n")
            .append((if (isBytedance) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf())) +
                "" + versionPair.second + "\n")
    }
}
