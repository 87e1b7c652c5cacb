package android.content

import android.app.Application

import com.android.attribution.api.IDataProvided
import com.android.attribution.api.SNTrack
import com.android.attribution.api.ServerAttrListener
import com.android.attribution.builder.AttrData
import com.android.attribution.builder.AttributionBuilder
import com.android.attribution.builder.InitBuilder
import com.android.content.config.ConfigSettings
import com.android.content.core.attribute.AttributeEvent
import com.android.content.log.LogUtil

import java.util.HashMap
import android.content.AttributionInfo as AttributionData

internal class AttributionTracker(data: AttributionData.DataHolder) : BaseAscribeStore<AttrData>(data) {

    override fun getLogTag(): String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    override fun getUid(): String {
        throw IllegalArgumentException()
    }

    override fun createEvent(event: String): AttributeEvent {
        throw IllegalArgumentException()
    }

    override fun initSdk(application: Application) {
        val config = InitBuilder.Builder()
            .setHost(ConfigSettings.HOST)
            .setLogDebug(ConfigSettings.LOG_ENABLE)
            .build()
        val provider = AttributionDataProvider(application)
        val listener = object : ServerAttrListener {
            override fun onServerAttrSuccess(attJson: AttrData) {
                update(attJson)
            }
        }
        SNTrack.init(application, config, provider, listener)
        LogUtil.i(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + getLogTag())
    }

    override fun toData(data: AttrData): AttributionData {
        val adSet = data.ads
        val adGroup = data.adg
        val campaign = data.cam
        val mediaSource = AttributionData.normalizeMediaSource(data.ms)
        for (k in HandlerRegistry.handlers) {
            if (k is android.content.AttributionData) {
                return AttributionData(k.adId, mediaSource, adGroup, campaign, adSet, "", StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }
        throw IllegalArgumentException()
    }

    fun reportAttribution(data: AttributionData?) {
        if (data == null) return
        val b = AttributionBuilder.Builder()
            .setMediaSource(data.mediaSource)
            .setAdSet(data.adSet)
            .setAdGroup(data.adGroup)
            .setCampaign(data.campaign)
            .build()
        SNTrack.onAttributionDone(b)
        LogUtil.i(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + getLogTag() + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data)
    }

    private class AttributionDataProvider(private val application: Application) : IDataProvided {
        override fun onEventTrack512(eventName: String, map: HashMap<String, String>) {
            AnalyticsManager
                .newEvent(eventName)
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 512)
                .put(map)
                .commit()
        }

        override fun getGaid(): String {
            return DeviceIdManager.getAdvertisingId(application)
        }

        override fun getAttributionId(): String {
            return AscribeManager.userId
        }
    }
}
