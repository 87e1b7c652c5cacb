package android.content

import com.android.content.listener.AscribeChangeListener

/** Attribution values of the install (media source, campaign...), as BasementManager hands them on. */
interface AttributionData {
    val adId: String
    val mediaSource: String
    val campaign: String
    val adSet: String
    val adGroup: String
    val isBuyUser: Boolean

    fun addAscribeChangeListener(listener: AscribeChangeListener)

    fun removeAscribeChangeListener(listener: AscribeChangeListener)
}
