/*
 * Both fields are public, mutable and null until the bidder fills them.
 */
package android.app

/** Outcome of a bid: the winner (first) and the runner-up (second). */
class BidResult {
    @JvmField
    var winner: BiddingAd? = null

    @JvmField
    var loser: BiddingAd? = null
}
