/*
 * Maps an AppsFlyer attribution map to AttributionInfo, with platform fixed to appsflyerSource and
 * clickLabel left empty.
 */
@file:JvmName("AttributionMapper")

package android.content

import com.android.content.core.common.constant.Attribute
import com.appsflyer.AppsFlyerLib

/**
 * Build AttributionInfo from AppsFlyer attribution data
 */
fun Map<String, Any>.toAttributionInfo(): AttributionInfo {
    val ctx = AppContextHolder.application
    // A missing or null key gives an empty string, and any other value becomes its toString text.
    val adSet = this[Attribute.AF_AD_SET]?.toString() ?: ""
    val adGroup  = this[Attribute.AF_AD_GROUP]?.toString() ?: ""
    val campaign = this[Attribute.CAMPAIGN]?.toString() ?: ""
    val mediaSource = resolveMediaSource(this)
    // The id comes from the AppsFlyer SDK for this context, not from the map; a null result
    // becomes an empty string.
    val adId = AppsFlyerLib.getInstance().getAppsFlyerUID(ctx) ?: ""
    return AttributionInfo(
        attributionId = adId,
        mediaSource   = mediaSource,
        adGroup       = adGroup,
        campaign      = campaign,
        adSet         = adSet,
        clickLabel    = "",
        platform      = AttributionInfo.appsflyerSource
    )
}

/**
 * Resolve media source from AppsFlyer attribution data
 */
private fun resolveMediaSource(data: Map<String, Any>): String {
    // MEDIA_SOURCE takes precedence. AF_MEDIA_SOURCE is read only when MEDIA_SOURCE is absent or
    // null, and normalizeMediaSource may receive null when both are missing.
    val raw = data[Attribute.MEDIA_SOURCE]?.toString()
        ?: data[Attribute.AF_MEDIA_SOURCE]?.toString()
    return AttributionInfo.normalizeMediaSource(raw)
}
