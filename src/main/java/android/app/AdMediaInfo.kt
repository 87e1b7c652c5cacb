/*
 * Two nullable fields, both null until set; bidder and price only return them.
 */
package android.app

/** Price and platform of the other side of a bid. */
class AdMediaInfo {
    var ecpm: Double? = null
    var adPlatform: String? = null

    fun bidder(): String? = adPlatform

    fun price(): Double? = ecpm
}
