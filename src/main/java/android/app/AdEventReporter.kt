/*
 * Builds analytics events for one ad request and sends them through EventTracker, each as a chain
 * of key/value puts ended by commit. Every instance has its own request id and reuses a shared
 * block of fields (slot, format, request config, placement, scene, platform) across its reports.
 * Three elapsed-realtime marks measure durations: reportStart resets startTime, reportClick resets
 * reportTime and reportDetail resets lastEventTime. Which mark a report subtracts decides what its
 * duration means, so the order of calls matters; a mark that was never reset still holds the
 * construction moment. Fill state goes out as a separate event built with buildEvent219.
 */
package android.app

import android.os.SystemClock
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import java.util.UUID
import org.json.JSONObject

/**
 * Holds the per-request context (format, request config, scene, extras) that callers set before
 * reporting, and passes placement on to BiddingAd, where adSource and reportFailure read it back.
 * The reports read these properties at call time, so a value assigned after an event is committed
 * only shows up in later events.
 */
abstract class AdEventReporter(slotId: String, placement: String) : BiddingAd(placement) {
  val slotId: String = slotId
  /**
   * Nullable; while unset, every report sends null for the format id and both labels, and
   * buildBannerInfo returns null because null is not a Banner.
   */
  var adFormat: AdFormat? = null
  /**
   * The reports read request?.config?.unit, request?.placement and request?.config?.enabled, so a
   * null request or config sends nulls and counts as disabled.
   */
  var request: AdConfig3? = null
  var scene: String? = null
  /**
   * Only one entry of this map is read, under a key produced by StringFogUtil, and its value is
   * sent as a string; a null map or a missing entry sends null.
   */
  var extras: Map<String, Any>? = null
  /**
   * Reset by reportStart; reportShowDuration, reportWithExtras, reportError and reportClick
   * measure their durations from it.
   */
  var startTime: Long
  /**
   * Reset by reportClick; reportFailure and reportDetail measure their durations from it.
   */
  var reportTime: Long
  /**
   * Reset by reportDetail, and only when that report is not skipped; reportEvent, reportCompletion
   * and reportSnapshot measure from it.
   */
  var lastEventTime: Long

  init {
    // All three timestamps start from the same moment.
    val now = SystemClock.elapsedRealtime()
    // elapsedRealtime is monotonic and keeps counting during deep sleep, so durations stay correct
    // when the wall clock changes.
    startTime = now
    reportTime = now
    lastEventTime = now
  }

  /**
   * Generated once per instance and sent as the first field of every buildEvent216 report, so all
   * events from one reporter can be grouped; reportFillState does not send it.
   */
  val requestId: String = UUID.randomUUID().toString()

  // the source type (bidder/mediation/waterfall) as the 216 events report it
  val adSource: String
    get() = placement

  /**
   * Sends the shared fields, then the scaled eCPM, the AdInfoProvider extras and slot name, the
   * time since the last reportDetail, and the extras entry. A result that is not an AdInfoProvider
   * still gets reported, with nulls for those three fields. For example, with lastEventTime at
   * 10000 ms and the call at 12500 ms, the duration sent is clampDuration(2500).
   */
  fun reportEvent(result: AdEvent) {
    // A safe cast: a result that does not implement AdInfoProvider gives null instead of throwing,
    // and each use below goes through ?. for that reason.
    val result2 = result as? AdInfoProvider
    EventTracker.instance
      .buildEvent216(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), requestId)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), slotId)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), request?.config?.unit)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), request?.placement)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adSource)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.labelCompat)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.label)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), scene)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), platform)
      .putDouble(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        result.getEcpm() / 1000
      )
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), result2?.sdkAdExtra)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), result2?.slotAdExtra)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), result2?.slotAdName)
      .put(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        DurationUtils.clampDuration(SystemClock.elapsedRealtime() - lastEventTime)
      )
      .put(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        extras?.get(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()))
          ?.toString()
      )
      .commit()
  }

  /**
   * Builds the same fields in the same order as reportEvent, including the duration since
   * lastEventTime, so the two events differ only in the event name StringFogUtil produces.
   */
  fun reportCompletion(result: AdEvent) {
    val result2 = result as? AdInfoProvider
    EventTracker.instance
      .buildEvent216(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), requestId)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), slotId)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), request?.config?.unit)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), request?.placement)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adSource)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.labelCompat)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.label)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), scene)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), platform)
      .putDouble(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        result.getEcpm() / 1000
      )
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), result2?.sdkAdExtra)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), result2?.slotAdExtra)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), result2?.slotAdName)
      .put(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        DurationUtils.clampDuration(SystemClock.elapsedRealtime() - lastEventTime)
      )
      .put(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        extras?.get(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()))
          ?.toString()
      )
      .commit()
  }

  /**
   * Builds the same field sequence as reportEvent and reportCompletion; only the event name
   * StringFogUtil produces sets it apart.
   */
  fun reportSnapshot(result: AdEvent) {
    val result2 = result as? AdInfoProvider
    EventTracker.instance
      .buildEvent216(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), requestId)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), slotId)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), request?.config?.unit)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), request?.placement)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adSource)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.labelCompat)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.label)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), scene)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), platform)
      .putDouble(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        result.getEcpm() / 1000
      )
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), result2?.sdkAdExtra)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), result2?.slotAdExtra)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), result2?.slotAdName)
      .put(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        DurationUtils.clampDuration(SystemClock.elapsedRealtime() - lastEventTime)
      )
      .put(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        extras?.get(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()))
          ?.toString()
      )
      .commit()
  }

  /**
   * Returns a JSON string for reportDetail, or null when this reporter itself (not the reported
   * result) is not an AdInfoProvider or when the format is not a banner.
   */
  fun buildBannerInfo(): String? {
    // The cast is on this, so the fallback flag below comes from the reporter rather than from the
    // ad passed to reportDetail.
    val result = this as? AdInfoProvider ?: return null
    // Only banner ads carry this info.
    if (adFormat !is AdFormat.Banner) {
      return null
    }
    // JSONObject.put can throw JSONException, for example for a non-finite double taken from the
    // prefs; runCatching turns any such failure into a null result instead of letting it abort
    // reportDetail.
    return runCatching {
      // The stored eCPM is looked up by format id. Both flags are inverted: an enabled config
      // gives 0 and a disabled or missing one gives 1, and an active fallback gives 0.
      JSONObject()
        .put(
          StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
          AppSettings.prefs.getEcpm(adFormat?.id ?: "")
        )
        .put(
          StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
          if (request?.config?.enabled == true) 0 else 1
        )
        .put(
          StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
          if (result.isFallbackEnabled) 0 else 1
        )
    }.getOrNull()
      ?.toString()
  }

  /**
   * Moves startTime to now before sending, so this event has no duration of its own and later
   * duration reports measure from here. Calling it twice restarts the clock.
   */
  fun reportStart() {
    startTime = SystemClock.elapsedRealtime()
    EventTracker.instance
      .buildEvent216(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), requestId)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), slotId)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), request?.config?.unit)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), request?.placement)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adSource)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.labelCompat)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.label)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), scene)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), platform)
      .commit()
  }

  /**
   * Sends the shared fields plus the time since reportStart. If reportStart was never called, the
   * time is counted from construction.
   */
  fun reportShowDuration() {
    EventTracker.instance
      .buildEvent216(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), requestId)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), slotId)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), request?.config?.unit)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), request?.placement)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adSource)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.labelCompat)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.label)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), scene)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), platform)
      .put(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        DurationUtils.clampDuration(SystemClock.elapsedRealtime() - startTime)
      )
      .commit()
  }

  /**
   * Like reportShowDuration but adds the extras entry before the duration, which is again measured
   * from startTime.
   */
  fun reportWithExtras() {
    EventTracker.instance
      .buildEvent216(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), requestId)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), slotId)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), request?.config?.unit)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), request?.placement)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adSource)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.labelCompat)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.label)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), scene)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), platform)
      .put(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        extras?.get(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()))
          ?.toString()
      )
      .put(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        DurationUtils.clampDuration(SystemClock.elapsedRealtime() - startTime)
      )
      .commit()
  }

  /**
   * Uses the 219 builder and picks one of two event names from isSuccess. It sends no request id,
   * slot, placement or scene, only format fields, a cache flag and the extras entry.
   */
  fun reportFillState(isSuccess: Boolean) {
    EventTracker.instance
      .buildEvent219(
        if (isSuccess) {
          StringFogUtil.decode(byteArrayOf(), byteArrayOf())
        } else {
          StringFogUtil.decode(byteArrayOf(), byteArrayOf())
        }
      )
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.label)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.labelCompat)
      .put(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        BoolLabels.toLabel(
          AdManager2.INSTANCE.nativeCache.isKeyEmpty(adFormat?.id ?: "").not()
        )
      )
      .put(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        extras?.get(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()))
          ?.toString()
      )
      .commit()
  }

  /**
   * Reports an error with the shared fields plus code and message, an optional failure pair, and
   * the time since startTime. Unlike reportFailure, it sends no eCPM and no ad extras.
   */
  fun reportError(
    result: AdEvent,
    code: Int,
    message: String,
    failureCode: Int? = null,
    failureMessage: String? = null
  ) {
    val builder = EventTracker.instance
      .buildEvent216(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), requestId)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), slotId)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), request?.config?.unit)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), request?.placement)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adSource)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.labelCompat)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.label)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), scene)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), platform)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), code)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), message)
    // The failure pair is added only when there is something to say: a non-null code, or a message
    // that is not empty. An empty message with a null code adds nothing.
    if (failureCode != null || (failureMessage != null && failureMessage.isNotEmpty())) {
      // When only the message is given, the code goes out as -1; when only the code is given, the
      // message goes out as null.
      builder
        .put(
          StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
          failureCode ?: -1
        )
        .put(
          StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
          failureMessage
        )
    }
    // The duration is added after the optional failure fields, so its position in the event does
    // not depend on whether they were present.
    builder
      .put(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        DurationUtils.clampDuration(SystemClock.elapsedRealtime() - startTime)
      )
      .commit()
  }

  /**
   * Reports a failed ad with the same fields as reportEvent plus code, message and the optional
   * failure pair. It sends placement directly, which is the value adSource returns, and measures
   * the time from the last reportClick instead of from lastEventTime.
   */
  fun reportFailure(
    result: AdEvent,
    code: Int,
    message: String,
    failureCode: Int? = null,
    failureMessage: String? = null
  ) {
    val result2 = result as? AdInfoProvider
    val builder = EventTracker.instance
      .buildEvent216(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), requestId)
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), slotId)
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        request?.config?.unit
      )
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        request?.placement
      )
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), placement)
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adFormat?.labelCompat)
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adFormat?.label)
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), scene)
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), platform)
      .putDouble(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        result.getEcpm() / 1000
      )
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        result2?.sdkAdExtra
      )
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        result2?.slotAdExtra
      )
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        result2?.slotAdName
      )
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        DurationUtils.clampDuration(SystemClock.elapsedRealtime() - reportTime)
      )
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        extras?.get(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
          ?.toString()
      )
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), code)
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), message)
    // Uses the same rule as reportError: a non-null code, or a non-empty message, adds both keys,
    // with -1 standing in for a missing code.
    if (failureCode != null || (failureMessage != null && failureMessage.isNotEmpty())) {
      builder
        .put(
          StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
          failureCode ?: -1
        )
        .put(
          StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
          failureMessage
        )
    }
    // Commit happens only after the optional pair, so a builder without the pair is still sent.
    builder.commit()
  }

  /**
   * The fullest report. It adds the enabled flag, the raw bid platform and bid eCPM, the banner
   * JSON and the caller's payload to the fields of reportFailure, and its duration is measured
   * from the last click.
   */
  fun reportDetail(result: AdEvent, payload: JSONObject?) {
    val result2 = result as? AdInfoProvider
    // Skipped ads are only logged, no event is sent for them.
    if (result2 != null && result2.isFallbackEnabled) {
      LogUtil.w(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        "[${adFormat?.id}][${result2.slotAdName}], no 216 event"
      )
      return
    }
    // Set only after the skip check, so a skipped ad leaves lastEventTime alone and later
    // reportEvent durations still count from the previous detail report.
    this.lastEventTime = SystemClock.elapsedRealtime()
    EventTracker.instance
      .buildEvent216(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), requestId)
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), slotId)
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        request?.config?.unit
      )
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        request?.placement
      )
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), placement)
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        BoolLabels.toLabel(request?.config?.enabled == true)
      )
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        result.getBidInfo()?.adPlatform
      )
      .putDouble(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        result.getBidInfo()?.ecpm
      )
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        adFormat?.labelCompat
      )
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adFormat?.label)
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), scene)
      .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), platform)
      .putDouble(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        result.getEcpm() / 1000
      )
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        result2?.sdkAdExtra
      )
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        result2?.slotAdExtra
      )
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        result2?.slotAdName
      )
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        DurationUtils.clampDuration(SystemClock.elapsedRealtime() - reportTime)
      )
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        extras?.get(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
          ?.toString()
      )
      .put(
        StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
        buildBannerInfo()
      )
      .put(payload)
      .commit()
  }

  /**
   * Moves reportTime to now before building, so the duration in this event (from startTime) is
   * unaffected, while later reportFailure and reportDetail calls measure from the click. For
   * example, with start at 1000 ms and the click at 4000 ms, the click sends 3000, and a
   * reportDetail at 5500 ms sends 1500.
   */
  fun reportClick(result: AdEvent, payload: JSONObject?) {
    this.reportTime = SystemClock.elapsedRealtime()
    val result2 = result as? AdInfoProvider
    EventTracker.instance
      .buildEvent216(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), requestId)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), slotId)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.id)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), request?.config?.unit)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), request?.placement)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adSource)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.labelCompat)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat?.label)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), scene)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), platform)
      .putDouble(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        result.getEcpm() / 1000
      )
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), result2?.sdkAdExtra)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), result2?.slotAdExtra)
      .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), result2?.slotAdName)
      .put(
        StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
        DurationUtils.clampDuration(SystemClock.elapsedRealtime() - startTime)
      )
      .put(payload)
      .commit()
  }
}
