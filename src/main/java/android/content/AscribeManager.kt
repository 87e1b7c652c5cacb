/*
 * Singleton that serves the stored AppsFlyer attribution behind the AttributionData interface.
 * Every call goes through one AttributeManager built over an AttributionInfo.DataHolder. That
 * manager handles init, listeners, events and the customer id. The AttributionData getters re-read
 * its data each time, so they reflect the latest stored attribution. Each getter answers an empty
 * string while no attribution is stored.
 */
package android.content

import android.app.Application
import com.android.content.core.attribute.AttributeEvent
import com.android.content.listener.AscribeChangeListener

/**
 * The AttributionData handler behind BasementManager: the stored AppsFlyer attribution through [AttributeManager].
 */
object AscribeManager : AttributionData {
    /**
     * Only this one AttributeManager exists, so listeners added through addListener and through
     * addAscribeChangeListener share the same list.
     */
    private val api: AttributeApi = AttributeManager(AttributionInfo.DataHolder())

    /**
     * The data is fetched on every access rather than cached, so an attribution stored later
     * appears without re-initialising anything.
     */
    private val info: AttributionInfo? get() = api.getData()

    fun init(application: Application) = api.init(application)

    fun addListener(listener: AscribeChangeListener) = api.addListener(listener)

    fun removeListener(listener: AscribeChangeListener) = api.removeListener(listener)

    /** The attribution SDK's id of this device (AppsFlyer UID). */
    val deviceId: String? get() = api.getCustomerId()

    /** The customer user id given to the attribution SDK (the device id). */
    val userId: String get() = DeviceIdManager.getDeviceId(AppContextHolder.application)

    fun createEvent(name: String): AttributeEvent = api.getEvent(name)

    override fun getAdId(): String = info?.attributionId.orEmpty()
    override fun getMediaSource(): String = info?.mediaSource.orEmpty()
    override fun getCampaign(): String = info?.campaign.orEmpty()
    override fun getAdSet(): String = info?.adSet.orEmpty()
    override fun getAdGroup(): String = info?.adGroup.orEmpty()
    /**
     * A missing attribution passes null to isNonDefaultSource; the result then depends on that
     * method alone.
     */
    override fun isBuyUser(): Boolean = AttributionInfo.isNonDefaultSource(info?.mediaSource)

    override fun addAscribeChangeListener(listener: AscribeChangeListener) = addListener(listener)

    override fun removeAscribeChangeListener(listener: AscribeChangeListener) = removeListener(listener)
}
