/*
 * Holds the shared ConsentManager and small helpers for the ad layer: building a provider,
 * checking whether an AdEvent is an AdResponse, and logging mediation SDK versions. getSdkInfo
 * turns a network key into a two-line text entry, and logSdkInfo joins nine such entries into a
 * single info log call.
 */
package android.app

import android.content.Context
import com.android.content.log.LogUtil
import com.applovin.sdk.AppLovinSdk
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.inmobi.sdk.InMobiSdk
import com.ironsource.mediationsdk.utils.IronSourceUtils
import sg.bigo.ads.BigoAdSdk

object AdSdkReporter {
    /**
     * One instance for the whole process; every createProvider call registers lifecycle callbacks
     * through it.
     */
    internal val initializer = ConsentManager()
    fun getSdkInfo(key: String, isLast: Boolean = false): CharSequence {
        // runCatching turns any throwable raised while reading an SDK version, such as a missing
        // network class, into null, and an unknown key also gives null.
        val pair: Pair<String, String>? = runCatching {
            // Branches are tested in order, and the first key that matches supplies the pair of
            // version and second label.
            when (key) {
                StringDecoder2.decode(byteArrayOf(), byteArrayOf()) -> {
                    Pair(AppLovinSdk.VERSION, StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                }
                StringDecoder2.decode(byteArrayOf(), byteArrayOf()) -> {
                    Pair(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                }
                StringDecoder2.decode(byteArrayOf(), byteArrayOf()) -> {
                    Pair(BigoAdSdk.getSDKVersionName(), StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                }
                StringDecoder2.decode(byteArrayOf(), byteArrayOf()) -> {
                    Pair(PAGSdk.getSDKVersion(), StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                }
                StringDecoder2.decode(byteArrayOf(), byteArrayOf()) -> {
                    Pair(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                }
                StringDecoder2.decode(byteArrayOf(), byteArrayOf()) -> {
                    Pair(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                }
                StringDecoder2.decode(byteArrayOf(), byteArrayOf()) -> {
                    Pair(InneractiveAdManager.getVersion(), StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                }
                StringDecoder2.decode(byteArrayOf(), byteArrayOf()) -> {
                    Pair(InMobiSdk.getVersion(), StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                }
                StringDecoder2.decode(byteArrayOf(), byteArrayOf()) -> {
                    Pair(IronSourceUtils.getSDKVersion(), StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                }
                else -> null
            }
        }.getOrNull()
        // A failed or unmatched lookup falls back to a fixed pair, so an entry is always produced.
        val sdkInfo = pair ?: Pair(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
        val name = key.uppercase()
        // No space separates the key and SDK. For key abc with version 1.2, the first line reads
        // ---------- ABCSDK - 1.2, followed by a second line whose label depends on isLast.
        val sb = StringBuilder("---------- $name")
            .append("SDK - ${sdkInfo.first}\n")
            .append((if (isLast) StringDecoder2.decode(byteArrayOf(), byteArrayOf()) else StringDecoder2.decode(byteArrayOf(), byteArrayOf())) + " - ${sdkInfo.second}\n")
        return sb
    }

    /**
     * Registers the lifecycle callbacks before building AdProvider, using the given context for
     * both.
     */
    fun createProvider(context: Context): ListenerSupport {
        initializer.registerLifecycleCallbacks(context)
        return AdProvider(context)
    }

    /**
     * True for AdResponse subclasses such as AdManagerBannerAd.
     */
    fun isAbstractAd(e: AdEvent): Boolean {
        return e is AdResponse
    }

    /**
     * Only the last entry passes isLast = true, which picks the other label for its closing line.
     * The block starts with blank lines and ends with a newline and a space before the single
     * LogUtil.i call.
     */
    fun logSdkInfo() {
        val sb = StringBuilder(" \n\n")
        sb.append(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
            .append(getSdkInfo(StringDecoder2.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(getSdkInfo(StringDecoder2.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(getSdkInfo(StringDecoder2.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(getSdkInfo(StringDecoder2.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(getSdkInfo(StringDecoder2.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(getSdkInfo(StringDecoder2.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(getSdkInfo(StringDecoder2.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(getSdkInfo(StringDecoder2.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(getSdkInfo(StringDecoder2.impl.decrypt(byteArrayOf(), byteArrayOf()), true))
        LogUtil.i(StringDecoder2.impl.decrypt(byteArrayOf(), byteArrayOf()), sb.append("\n "))
    }
}
