package android.app

import com.android.content.advertise.AdFormat

// The name the Kotlin files use for AdEvent (Java files use the class name).
typealias AdUnit = AdEvent

// Call forms of the event lines (decoder lines, kept as they are) joined to the declared members.
fun AdFormat.getId(): String = id

fun AdFormat.getLabel(): String = label

fun AdFormat.getLabelCompat(): String? = labelCompat

fun AdEvent.bidInfo(): AdMediaInfo? = getBidInfo()

fun AdEvent.properties(): Map<String, Any>? = extras

fun AdEvent.trackingInfo(): String? = buildBannerInfo()
