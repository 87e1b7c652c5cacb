/*
 * Ranks ads by list order alone: the first ad becomes the winner and the second the loser of a
 * BidResult, with no comparison of eCPM values. bid builds that result, logs the ranking when
 * LOG_ENABLE is on, then tells the first ad it won and every other ad it lost, all with the same
 * result object. A null list returns null and no ad is notified.
 */
package android.app;

import com.android.content.config.ConfigSettings;
import com.android.content.log.LogUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class SimpleBidder implements Bidder {
    @Override
    public BidResult bid(String placement, List<? extends BiddingAd> ads) {
        if (ads == null) return null;

        // Building before notifying means each onBidWin and onBidLose call receives the finished
        // result.
        BidResult result = buildResult(placement, ads);
        notifyBidders(placement, ads, result);
        return result;
    }

    public final BidResult buildResult(String placement, List<? extends BiddingAd> ads) {
        // getOrNull gives null past the end, so an empty list yields a result with both fields
        // null; for [A, B, C] the winner is A, the loser is B, and C appears in neither field.
        BiddingAd first = CollectionsKt.getOrNull(ads, 0);
        BiddingAd second = CollectionsKt.getOrNull(ads, 1);

        if (ConfigSettings.INSTANCE.getLOG_ENABLE()) {
            LogUtil.INSTANCE.d(
                    StringDecoder2.decode(new byte[]{}, new byte[]{}),
                    "[simple bid](" + placement + "): advertises bid finish!!!"
            );
            for (BiddingAd a : ads) {
                LogUtil.INSTANCE.d(
                        StringDecoder2.decode(new byte[]{}, new byte[]{}),
                        "[simple bid](" + placement + "):" + a.getPlatform() +
                                "[zoneId=" + ((AdEventReporter) a).getSlotId() + "" + a.getEcpm() + ", " + a.getPlacement() + "]"
                );
            }
            // The summary is passed as a lambda that appends into a StringBuilder supplied by
            // LogUtil.
            LogUtil.INSTANCE.d(
                    StringDecoder2.decode(new byte[]{}, new byte[]{}),
                    sb -> appendSummary(placement, first, second, sb)
            );
        }

        BidResult result = new BidResult();
        result.winner = first;
        result.loser = second;
        return result;
    }

    // The first ad in the list wins, every other one loses.
    public final void notifyBidders(String placement, List<? extends BiddingAd> ads, BidResult result) {
        // Ads ranked third or later still receive onBidLose, even though result.loser names only
        // the second ad.
        int n = ads.size();
        for (int i = 0; i < n; i++) {
            BiddingAd ad = ads.get(i);
            if (i == 0) {
                ad.onBidWin(result);
            } else {
                ad.onBidLose(result);
            }
        }
    }

    public static final Unit appendSummary(String placement, BiddingAd first, BiddingAd second, StringBuilder sb) {
        sb.append("[simple bid](" + placement + "):bidding result\n");
        // Each value is null when the ad is missing, so a one-ad list prints a second line of
        // nulls.
        String firstName = (first != null) ? first.getPlacement() : null;
        String firstPlatform = (first != null) ? first.getPlatform() : null;
        String firstNetwork = (first != null) ? first.getNetworkName() : null;
        Double firstEcpm = (first != null) ? Double.valueOf(first.getEcpm()) : null;
        sb.append("first: " + firstName + " , " + firstPlatform + " , " + firstNetwork + "" + firstEcpm + "\n");

        String secondName = (second != null) ? second.getPlacement() : null;
        String secondPlatform = (second != null) ? second.getPlatform() : null;
        String secondNetwork = (second != null) ? second.getNetworkName() : null;
        Double secondEcpm = (second != null) ? Double.valueOf(second.getEcpm()) : null;
        sb.append("second: " + secondName + " , " + secondPlatform + " , " + secondNetwork + "" + secondEcpm + "\n");
        // Returns Unit.INSTANCE to match the lambda handed to LogUtil in buildResult.
        return Unit.INSTANCE;
    }
}
