/*
 * Adapts a loaded Pangle ad to the shared AdEvent contract for client-side bidding. Subclasses
 * supply the ad and its PAGClientBidding handle. The price is read from the ad's media extra info,
 * and auction outcomes go back through the bidding handle: a win sends the loser's eCPM, and a
 * loss sends the winner's eCPM, a decoded reason and the mapped winner platform.
 */
package android.app

import com.bytedance.sdk.openadsdk.api.PAGClientBidding
import com.bytedance.sdk.openadsdk.api.PangleAd

abstract class PangleBiddingAd(
    placementId: String,
    appVersion: String
) : AdEvent(placementId, appVersion) {

    protected abstract fun getPangleAd(): PangleAd?
    protected abstract fun getBidding(): PAGClientBidding?

    /** The source type (bidding or not), as the log lines name it. */
    fun getAdapterName(): String = placement

    override fun fetchEcpm(): Double {
        val ad = getPangleAd()
        val extra = ad?.mediaExtraInfo
        val price = extra?.get(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
        return ValueParser.toDouble(price)
    }

    override val platform: String get() {
        return StringDecoder2.decode(byteArrayOf(), byteArrayOf())
    }

    override fun onBidWinCallback(result: BidResult) {
        getBidding()?.win(result.loser?.getEcpm())
    }

    override fun onBidLoseCallback(result: BidResult) {
        val winner = result.winner
        getBidding()?.loss(
            winner?.getEcpm(),
            StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
            winner?.platform.mapBidderName()
        )
    }

    // Replaces one bidder name with another before it is reported to Pangle
    private fun String?.mapBidderName(): String? {
        // Any other name, including null, passes through unchanged.
        return if (this == StringDecoder2.decode(byteArrayOf(), byteArrayOf())) {
            StringDecoder2.decrypt(byteArrayOf(), byteArrayOf())
        } else {
            this
        }
    }
}
