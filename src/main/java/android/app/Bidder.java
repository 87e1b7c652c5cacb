/*
 * Takes the placement and the candidate ads and returns one BidResult per call.
 */
package android.app;

import java.util.List;

/** Runs the bid among the selected ads: the result holds the winner and the runner-up. */
public interface Bidder {
    BidResult bid(String placement, List<? extends BiddingAd> ads);
}
