package android.app

import com.bytedance.sdk.openadsdk.api.PAGClientBidding
import com.bytedance.sdk.openadsdk.api.PangleAd

abstract class PangleBiddingAd(
    placementId: String,
    appVersion: String
) : AdUnit(placementId, appVersion) {

    protected abstract fun getPangleAd(): PangleAd?
    protected abstract fun getBidding(): PAGClientBidding?

    override fun fetchEcpm(): Double {
        val ad = getPangleAd()
        val extra = ad?.mediaExtraInfo
        val price = extra?.get(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
        return NumberParser.toDouble(price)
    }

    override fun getPlatform(): String {
        return StringDecoder2.decode(byteArrayOf(), byteArrayOf())
    }

    override fun biddingWin(bid: BidInfo) {
        getBidding()?.win(bid.secondBid?.getEcpm())
    }

    override fun biddingLoss(bid: BidInfo) {
        val winner = bid.winningBid
        getBidding()?.loss(
            winner?.getEcpm(),
            StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
            winner?.getPlatform().mapBidderName()
        )
    }

    // Replaces one bidder name with another before it is reported to Pangle
    private fun String?.mapBidderName(): String? {
        return if (this == StringDecoder2.decode(byteArrayOf(), byteArrayOf())) {
            StringDecoder2.decrypt(byteArrayOf(), byteArrayOf())
        } else {
            this
        }
    }
}
