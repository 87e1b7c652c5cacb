/*
 * Extension helpers that set extra parameters on AppLovin MAX banner, interstitial and rewarded
 * ads, and keep a comma-separated list of zone ids inside one SDK-settings extra parameter. The
 * applyNoRetry functions and applyRetryPolicy each ask RequestUtil.shouldDisableRetries about an
 * AdLoadConfig. The per-ad functions then set a parameter on the ad object, while applyRetryPolicy
 * adds the config's zone id to the shared list or removes it.
 */
package android.app

import com.android.content.log.LogUtil
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdkSettings

fun MaxAdView.setBannerNoRetries() {
    setExtraParameter(g2.a(byteArrayOf(), byteArrayOf()), g2.a.decrypt(byteArrayOf(), byteArrayOf()))
}

fun MaxAdView.setBannerNoAutoRetries() {
    setExtraParameter(g2.a(byteArrayOf(), byteArrayOf()), g2.a.decrypt(byteArrayOf(), byteArrayOf()))
}

/**
 * Appends value to the list under the key and keeps it comma separated: stored "z1" plus "z2"
 * gives "z1,z2". Null or empty values are dropped.
 */
fun AppLovinSdkSettings.addExtraParameterValue(value: String?) {
    if (value.isNullOrEmpty()) {
        return
    }
    val key = g2.a(byteArrayOf(), byteArrayOf())
    val list = getExtraParameters()[key]
    val toSet = if (list.isNullOrEmpty()) {
        value
    } else {
        // A value that is already present returns early, so nothing is written or logged.
        if (list.contains(value)) {
            return
        }
        "$list,$value"
    }
    setExtraParameter(key, toSet)
    LogUtil.d(g2.a(byteArrayOf(), byteArrayOf()), "$key=$toSet")
}

fun AppLovinSdkSettings.removeExtraParameterValue(value: String?) {
    if (value.isNullOrEmpty()) {
        return
    }
    val key = g2.a(byteArrayOf(), byteArrayOf())
    val list = getExtraParameters()[key]
    if (list.isNullOrEmpty() || !list.contains(value)) {
        return
    }
    // Cutting the value out leaves a stray comma. For "z1,z2", removing "z1" gives ",z2", which
    // the first branch trims to "z2"; removing "z2" gives "z1,", which the second branch trims to
    // "z1".
    val result = list.replace(value, "")
    var toSet: String
    if (result.firstOrNull()?.equals(',') == true) {
        toSet = result.substring(1)
    } else if (result.lastOrNull()?.equals(',') == true) {
        toSet = result.substring(0, result.length - 1)
    } else {
        toSet = result.replace(g2.a(byteArrayOf(), byteArrayOf()), g2.a(byteArrayOf(), byteArrayOf()))
    }
    setExtraParameter(key, toSet)
    LogUtil.d(g2.a(byteArrayOf(), byteArrayOf()), "$key=$toSet")
}

fun applyNoRetryBanner(
    view: MaxAdView,
    data: AdLoadConfig
) {
    if (RequestUtil.shouldDisableRetries(data)) {
        view.setBannerNoRetries()
        LogUtil.d(g2.a(byteArrayOf(), byteArrayOf()), "disable_auto_retries=${data.getZoneId()}")
    }
}

fun applyNoRetryInterstitial(
    view: MaxInterstitialAd,
    data: AdLoadConfig
) {
    if (RequestUtil.shouldDisableRetries(data)) {
        view.setExtraParameter(g2.a(byteArrayOf(), byteArrayOf()), g2.a(byteArrayOf(), byteArrayOf()))
        LogUtil.d(g2.a(byteArrayOf(), byteArrayOf()), "disable_auto_retries=${data.getZoneId()}")
    }
}

fun applyNoRetryRewarded(
    view: MaxRewardedAd,
    data: AdLoadConfig
) {
    if (RequestUtil.shouldDisableRetries(data)) {
        view.setExtraParameter(g2.a(byteArrayOf(), byteArrayOf()), g2.a(byteArrayOf(), byteArrayOf()))
        LogUtil.d(g2.a(byteArrayOf(), byteArrayOf()), "disable_auto_retries=${data.getZoneId()}")
    }
}

fun applyRetryPolicy(
    settings: AppLovinSdkSettings,
    data: AdLoadConfig
) {
    if (RequestUtil.shouldDisableRetries(data)) {
        // This runs on every call, so the list follows the latest decision for this zone id.
        settings.addExtraParameterValue(data.zoneId)
    } else {
        settings.removeExtraParameterValue(data.zoneId)
    }
}
