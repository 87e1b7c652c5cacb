/*
 * Reports ad lifecycle analytics. Each report method gets an event builder from
 * EventTracker.instance, fills it with fields from the ad, its AdFormat and an optional AdConfig3,
 * and commits it in one chained expression, so no builder is kept between calls. Field keys are
 * decoded at run time through StringFogUtil instead of being written as literals. Each event's
 * elapsed time is measured against one of three timestamps, requestedAt, displayedAt or clickedAt,
 * which are set together at construction and which subclasses may reassign. Only reportClick has a
 * gate that can skip reporting, and only reportClick hands an AdDisplay record to UserModelSdk
 * before sending its event.
 */
package android.app

import android.os.SystemClock
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import com.sdk.user.model.AdDisplay
import com.sdk.user.model.UserModelSdk

/**
 * Abstract, so concrete trackers subclass it to reach the protected report methods; reportError is
 * the only public one and can be called from outside the hierarchy.
 */
abstract class AdEventTracker {
    /**
     * Base time, in elapsedRealtime milliseconds, for the durations sent by reportClose and
     * reportLoadError.
     */
    protected var requestedAt: Long
    /**
     * Base time for the durations sent by reportLoad, reportShow and reportRender.
     */
    protected var displayedAt: Long
    /**
     * Base time for the durations sent by reportClick and reportError.
     */
    protected var clickedAt: Long

    init {
        // All three start from this one reading, so until a subclass reassigns one, every duration
        // is measured from when the tracker was built. elapsedRealtime counts from boot, including
        // deep sleep, and ignores wall-clock changes, so a later reading minus this one is never
        // negative.
        val now = SystemClock.elapsedRealtime()
        this.requestedAt = now
        this.displayedAt = now
        this.clickedAt = now
    }

    /**
     * Sends the load event, with its duration counted from displayedAt. If the ad is not an
     * AdInfoProvider, the three provider fields are still put, as null values, rather than left
     * out.
     */
    protected fun reportLoad(ad: AdEvent, adFormat: AdFormat, adConfig: AdConfig3?) {
        // The safe cast yields null instead of throwing, so plain AdEvent instances are accepted.
        val adMediaInfo: AdInfoProvider? = ad as? AdInfoProvider
        // The ad's own format id, which may be null, is put first. The passed adFormat's id then
        // follows under two more keys, so both values are kept when they differ.
        EventTracker.instance.buildEvent219(StringFogUtil.decode(byteArrayOf(), byteArrayOf())).put(
            StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
            ad.adFormat?.id
        ).put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.label)
            .put(
                StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
                adFormat.labelCompat
            )
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adConfig != null) adConfig.groupId else null)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adConfig != null) adConfig.groupName else null)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), ad.requestId)
            .putDouble(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), ad.getEcpm() / 1000)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adMediaInfo != null) adMediaInfo.sdkAdExtra else null)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adMediaInfo != null) adMediaInfo.slotAdExtra else null)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adMediaInfo != null) adMediaInfo.slotAdName else null)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), ad.extras?.get(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()))?.toString())
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), DurationUtils.clampDuration(SystemClock.elapsedRealtime() - this.displayedAt))
            .commit()
    }

    /**
     * Sends the click event, with its duration counted from clickedAt. Unlike the load, show and
     * render events, it reads the group through currentGroupId() and currentGroupName() and adds
     * the slot id, a strategy label, bid info and banner info.
     */
    protected fun reportClick(ad: AdEvent, adFormat: AdFormat, adConfig: AdConfig3?) {
        // A null cast result skips the gate below, and the event is then reported with null
        // provider fields.
        val adInfoProvider = ad as? AdInfoProvider
        // Ads whose provider disables reporting get neither the display record nor the event
        if (adInfoProvider != null && adInfoProvider.isFallbackEnabled) {
            // Logs the format id and slot name in brackets, in the form "[id][slot]", as the only
            // trace of the skipped click.
            LogUtil.w(
                StringFogUtil.decode(byteArrayOf(), byteArrayOf()),
                "[${adFormat.id}][${adInfoProvider.slotAdName}], no 219 event and other event"
            )
            return
        }
        // Runs before the event is built, so an exception thrown inside recordDisplay would also
        // stop the click event from being sent.
        recordDisplay(ad)
        // The strategy field gets the true label only when adConfig, its strategy() and
        // isEnabled() all give true; a null at any step gives the false label. The bidder and
        // price are put as null when getBidInfo() returns null.
        EventTracker.instance
            .buildEvent219(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), ad.requestId)
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adFormat.label)
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adFormat.labelCompat)
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), if (adConfig != null) adConfig.currentGroupId() else null)
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), if (adConfig != null) adConfig.currentGroupName() else null)
            .putDouble(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), ad.getEcpm() / 1000)
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adInfoProvider?.sdkAdExtra)
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adInfoProvider?.slotAdExtra)
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), adInfoProvider?.slotAdName)
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), ad.slotId)
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), BoolLabels.toLabel(adConfig?.strategy()?.isEnabled() == true))
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), ad.getBidInfo()?.bidder())
            .putDouble(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), ad.getBidInfo()?.price())
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), ad.extras?.get(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))?.toString())
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), DurationUtils.clampDuration(SystemClock.elapsedRealtime() - this.clickedAt))
            .put(StringFogUtil.decode(byteArrayOf(), byteArrayOf()), ad.buildBannerInfo())
            .commit()
    }

    /**
     * Sends the show event, with the same fields, in the same order, as reportLoad, and a duration
     * also counted from displayedAt.
     */
    protected fun reportShow(ad: AdEvent, adFormat: AdFormat, adConfig: AdConfig3?) {
        // Same safe cast as in reportLoad; a non-provider ad leaves the sdk extra, slot extra and
        // slot name fields null.
        val adMediaInfo: AdInfoProvider? = ad as? AdInfoProvider
        EventTracker.instance.buildEvent219(StringFogUtil.decode(byteArrayOf(), byteArrayOf())).put(
            StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
            ad.adFormat?.id
        ).put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.label)
            .put(
                StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
                adFormat.labelCompat
            )
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adConfig != null) adConfig.groupId else null)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adConfig != null) adConfig.groupName else null)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), ad.requestId)
            .putDouble(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), ad.getEcpm() / 1000)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adMediaInfo != null) adMediaInfo.sdkAdExtra else null)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adMediaInfo != null) adMediaInfo.slotAdExtra else null)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adMediaInfo != null) adMediaInfo.slotAdName else null)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), ad.extras?.get(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()))?.toString())
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), DurationUtils.clampDuration(SystemClock.elapsedRealtime() - this.displayedAt))
            .commit()
    }

    /**
     * Sends the render event; its fields, field order and displayedAt-based duration match
     * reportLoad and reportShow.
     */
    protected fun reportRender(ad: AdEvent, adFormat: AdFormat, adConfig: AdConfig3?) {
        // Same safe cast; with a non-provider ad, only the provider fields become null and the
        // rest of the event is unchanged.
        val adMediaInfo: AdInfoProvider? = ad as? AdInfoProvider
        EventTracker.instance.buildEvent219(StringFogUtil.decode(byteArrayOf(), byteArrayOf())).put(
            StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
            ad.adFormat?.id
        ).put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.label)
            .put(
                StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
                adFormat.labelCompat
            )
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adConfig != null) adConfig.groupId else null)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adConfig != null) adConfig.groupName else null)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), ad.requestId)
            .putDouble(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), ad.getEcpm() / 1000)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adMediaInfo != null) adMediaInfo.sdkAdExtra else null)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adMediaInfo != null) adMediaInfo.slotAdExtra else null)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adMediaInfo != null) adMediaInfo.slotAdName else null)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), ad.extras?.get(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()))?.toString())
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), DurationUtils.clampDuration(SystemClock.elapsedRealtime() - this.displayedAt))
            .commit()
    }

    /**
     * Sends the close event, with its duration counted from requestedAt. A null ad is accepted:
     * its format id and provider fields become null and the eCPM becomes 0.0. The eCPM is turned
     * into a Double before dividing, so 2500 gives 2.5.
     */
    protected fun reportClose(ad: AdEvent?, adFormat: AdFormat, adConfig: AdConfig3?) {
        // Casting a null ad also yields null, so both null ads and non-provider ads end up on the
        // same null-field path.
        val adInfoProvider = ad as? AdInfoProvider
        // Here the passed adFormat's id comes first, twice, followed by the ad's own format id,
        // which is the reverse of the order used in reportLoad.
        EventTracker.instance.buildEvent219(StringFogUtil.decode(byteArrayOf(), byteArrayOf())).put(
            StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
            adFormat.id
        ).put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), ad?.adFormat?.id)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.label)
            .put(
                StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
                adFormat.labelCompat
            )
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adConfig != null) adConfig.groupId else null)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), if (adConfig != null) adConfig.groupName else null)
            .putDouble(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), (ad?.getEcpm()?.toDouble() ?: 0.0) / 1000.0)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adInfoProvider?.sdkAdExtra)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adInfoProvider?.slotAdExtra)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adInfoProvider?.slotAdName)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), DurationUtils.clampDuration(SystemClock.elapsedRealtime() - this.requestedAt))
            .commit()
    }

    /**
     * Builds an AdDisplay record for UserModelSdk from the ad, falling back to plain AdEvent
     * fields when the ad is not an AdInfoProvider.
     */
    private fun recordDisplay(ad: AdEvent) {
        val adInfo: AdInfoProvider? = ad as? AdInfoProvider
        // The id prefers sdkAdName, then the ad's format id. Mediation uses a fixed decoded value
        // when there is no provider; with a provider, a platform equal to one decoded constant is
        // replaced by another decoded value, and any other platform passes through unchanged. The
        // network prefers slotAdName over platform. The placement becomes an empty string when the
        // extras entry is missing.
        val displayEvent: AdDisplay = AdDisplay.newBuilder()
            .id(adInfo?.sdkAdName ?: ad.adFormat?.id)
            .mediation(
                if (adInfo == null) StringFogUtil.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) else if (StringFogUtil.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ) == ad.platform
                ) StringFogUtil.decryptor.decrypt(
                    byteArrayOf(),
                    byteArrayOf()
                ) else ad.platform
            )
            .network(adInfo?.slotAdName ?: ad.platform)
            .type(ad.adFormat?.label)
            .placement(ad.extras?.get(StringFogUtil.decode(byteArrayOf(), byteArrayOf()))?.toString().orEmpty())
            .revenue(ad.getEcpm() / 1000)
            .build()
        // Hands the finished record to UserModelSdk; no event is committed here, since reportClick
        // commits its own event right after.
        UserModelSdk.recordDisplay(displayEvent)
    }

    /**
     * Reports an error with the given code and message; the message may be null and is put as it
     * is. The duration counts from clickedAt, unlike reportLoadError.
     */
    fun reportError(code: Int, message: String?, adFormat: AdFormat) {
        // No ad is involved, so only the format fields, the code, the message and the duration are
        // sent.
        EventTracker.instance.buildEvent219(
            StringFogUtil.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        ).put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.label)
            .put(
                StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
                adFormat.labelCompat
            )
            .put(
                StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
                code
            )
            .put(
                StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
                message
            )
            .put(
                StringFogUtil.decryptor.decrypt(
                    byteArrayOf(),
                    byteArrayOf()
                ), DurationUtils.clampDuration(
                    SystemClock.elapsedRealtime()
                            - clickedAt
                )
            )
            .commit()
    }

    /**
     * Has the same fields as reportError but is timed from requestedAt, and it is protected, so
     * only subclasses can send it.
     */
    protected fun reportLoadError(code: Int, message: String?, adFormat: AdFormat) {
        EventTracker.instance.buildEvent219(
            StringFogUtil.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        ).put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.label)
            .put(
                StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
                adFormat.labelCompat
            )
            .put(
                StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
                code
            )
            .put(
                StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
                message
            )
            .put(
                StringFogUtil.decryptor.decrypt(
                    byteArrayOf(),
                    byteArrayOf()
                ), DurationUtils.clampDuration(
                    SystemClock.elapsedRealtime()
                            - requestedAt
                )
            )
            .commit()
    }

    /**
     * Reports whether the native cache lacks an ad for this format, together with the isLoad flag,
     * with both sent as BoolLabels labels.
     */
    protected fun reportAdStatus(adFormat: AdFormat, isLoad: Boolean) {
        // The cache flag is negated: when hasAd returns false for adFormat.id the label for true
        // is sent, and when an ad is cached the label for false is sent.
        EventTracker.instance.buildEvent219(
            StringFogUtil.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        ).put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()), adFormat.label)
            .put(
                StringFogUtil.decryptor.decrypt(byteArrayOf(), byteArrayOf()),
                adFormat.labelCompat
            )
            .put(
                StringFogUtil.decryptor.decrypt(
                    byteArrayOf(),
                    byteArrayOf()
                ), BoolLabels.toLabel(
                    !AdManager2.INSTANCE.nativeCache.hasAd(
                        adFormat.id
                    )
                )
            )
            .put(
                StringFogUtil.decryptor.decrypt(
                    byteArrayOf(),
                    byteArrayOf()
                ), BoolLabels.toLabel(isLoad)
            )
            .commit()
    }
}
