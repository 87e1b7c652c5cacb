/*
 * Implements AdStrategy by merging three groups of ad candidates, read from a map under fixed
 * keys, into one list ordered by price. Each group is sorted highest price first, then a three-way
 * merge repeatedly takes the highest-priced head until every queue is exhausted. When logging is
 * enabled, the total count and each candidate's platform, zone and price are logged first.
 * isEligible accepts every config.
 */
package android.app;

import com.android.content.config.ConfigSettings;
import com.android.content.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class BidMerger implements AdStrategy {
    @Override
    public List<AdEvent> selectBids(String placement, Map<String, ? extends List<? extends AdEvent>> groupedAds) {
        // The unchecked cast only widens the element type; mergeBids returns elements taken from
        // the input lists.
        return (List<AdEvent>) (List<?>) mergeBids(placement, groupedAds);
    }

    public <AdUnit extends AdEvent> List<AdUnit> mergeBids(String placement, Map<String, ? extends List<? extends AdUnit>> groupedAds) {
        // A null map gives null rather than an empty list.
        if (groupedAds == null) {
            return null;
        }
        // Any of the three groups may be absent from the map and is then treated as empty in the
        // count, sorting and merge.
        List<? extends AdUnit> mediationAds = groupedAds.get(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        List<? extends AdUnit> bidderAds = groupedAds.get(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        List<? extends AdUnit> nonBidderAds = groupedAds.get(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (ConfigSettings.INSTANCE.getLOG_ENABLE()) {
            // Absent groups count as zero, e.g. two mediation ads, no bidder list and one
            // non-bidder ad log a total of 3.
            int totalAds = (mediationAds != null ? mediationAds.size() : 0)
                    + (bidderAds != null ? bidderAds.size() : 0)
                    + (nonBidderAds != null ? nonBidderAds.size() : 0);
            LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    "[simple bid](" + placement + "):(" + totalAds + ") advertises join to bidding");
            if (mediationAds != null) {
                for (AdUnit item : mediationAds) {
                    LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            "[simple bid](" + placement + "):" + item.getPlatform() + "[zoneId=" + item.getZoneId() + ""
                            + item.getPrice() + ", mediation]");
                }
            }
            if (bidderAds != null) {
                for (AdUnit item : bidderAds) {
                    LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            "[simple bid](" + placement + "):" + item.getPlatform() + "[zoneId=" + item.getZoneId() + ""
                            + item.getPrice() + ", bidder]");
                }
            }
            if (nonBidderAds != null) {
                for (AdUnit item : nonBidderAds) {
                    LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            "[simple bid](" + placement + "):" + item.getPlatform() + "[zoneId=" + item.getZoneId() + ""
                            + item.getPrice() + ", non-bidder]");
                }
            }
        }

        // Sort each queue by price, highest first.
        List<AdUnit> mediationQueue = mediationAds != null
                ? CollectionsKt.sortedWith(mediationAds, new MediationComparator<>()) : null;
        // sortedWith returns new lists, so the caller's lists keep their order.
        List<AdUnit> bidderQueue = bidderAds != null
                ? CollectionsKt.sortedWith(bidderAds, new BidderComparator<>()) : null;
        List<AdUnit> nonBidderQueue = nonBidderAds != null
                ? CollectionsKt.sortedWith(nonBidderAds, new NonBidderComparator<>()) : null;

        // Merge the three sorted queues by taking the highest-priced head each round.
        List<AdUnit> merged = new ArrayList<>();
        // One read index per queue; each round of the loop advances exactly one of them.
        int mediationIdx = 0;
        int bidderIdx = 0;
        int nonBidderIdx = 0;
        while (true) {
            // getOrNull yields null once an index passes the end of its queue, which marks that
            // queue as exhausted.
            AdUnit mediationAd = mediationQueue != null ? CollectionsKt.getOrNull(mediationQueue, mediationIdx) : null;
            AdUnit bidderAd = bidderQueue != null ? CollectionsKt.getOrNull(bidderQueue, bidderIdx) : null;
            AdUnit nonBidderAd = nonBidderQueue != null ? CollectionsKt.getOrNull(nonBidderQueue, nonBidderIdx) : null;
            // The loop ends only when all three heads are null.
            if (mediationAd == null && bidderAd == null && nonBidderAd == null) {
                break;
            }

            // Compare prices and fetch the highest one, increase its index.
            double priceMediation = mediationAd != null ? mediationAd.getPrice() : -1.0;
            // An exhausted queue scores -1.0, below any price of zero or more.
            double priceBidder = bidderAd != null ? bidderAd.getPrice() : -1.0;
            double priceNonBidder = nonBidderAd != null ? nonBidderAd.getPrice() : -1.0;
            // Ties go to mediation first, then bidder, then non-bidder: mediation 2.0, bidder 2.0,
            // non-bidder 1.5 takes mediation, while mediation 1.0, bidder 3.0, non-bidder 3.0
            // takes bidder.
            if (priceMediation >= priceBidder) {
                if (priceMediation >= priceNonBidder) {
                    mediationIdx++;
                    if (mediationAd != null) {
                        merged.add(mediationAd);
                    }
                } else {
                    nonBidderIdx++;
                    if (nonBidderAd != null) {
                        merged.add(nonBidderAd);
                    }
                }
            } else if (priceBidder >= priceNonBidder) {
                bidderIdx++;
                if (bidderAd != null) {
                    merged.add(bidderAd);
                }
            } else {
                nonBidderIdx++;
                if (nonBidderAd != null) {
                    merged.add(nonBidderAd);
                }
            }
        }
        // With prices of zero or more, the result holds every candidate once in non-increasing
        // price order.
        return merged;
    }

    @Override
    public boolean isEligible(AdConfig3 config) {
        // No config is filtered out by this strategy.
        return true;
    }
}
