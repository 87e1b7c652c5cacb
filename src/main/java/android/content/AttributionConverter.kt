/*
 * Converts attribution data between the AttributionInfo model and the JSONObject form used to
 * store it.
 */
@file:JvmName("AttributionConverter")

package android.content

import com.android.content.core.common.constant.Attribute
import org.json.JSONObject

/**
 * Convert stored JSON to an AttributionInfo object
 */
fun JSONObject.toAttributionInfo(): AttributionInfo {
    // optString returns an empty string for any missing key, so a partial stored object still
    // converts. Only source has an explicit fallback, AttributionInfo.adjustSource.
    val adId        = optString(Attribute.ADJUST_ID)
    val mediaSource = optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    val adGroup     = optString(Attribute.ADGROUP)
    val campaign    = optString(Attribute.CAMPAIGN)
    val adSet       = optString(Attribute.CREATIVE)
    val clickLabel  = optString(Attribute.CLICK_LABEL)
    val source      = optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), AttributionInfo.adjustSource)
    return AttributionInfo(adId, mediaSource, adGroup, campaign, adSet, clickLabel, source)
}

/**
 * Convert AttributionInfo object to JSON for storing
 */
fun AttributionInfo.toJson(): JSONObject {
    val json = JSONObject()
    json.put(Attribute.CAMPAIGN, campaign)
    json.put(Attribute.ADGROUP, adGroup)
    // adSet is written under CREATIVE, the same key the reader maps back to adSet, so this value
    // survives a round trip.
    json.put(Attribute.CREATIVE, adSet)
    json.put(Attribute.CLICK_LABEL, clickLabel)
    json.put(Attribute.ADJUST_ID, attributionId) // alias for adId
    json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), mediaSource)
    json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), platform)
    return json
}
