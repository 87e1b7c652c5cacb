/*
 * Picks bid candidates from two network entries of a map keyed by network name. Each entry is
 * filtered by keepBiddedAds to the BaseAd instances whose impressions are trackable, and every
 * kept or dropped ad is logged. The two filtered lists are merged and sorted by ecpm, highest
 * first. isEligible lets a config's ad source force this strategy to win.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.github.megatronking.stringfog.xor.StringFogImpl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public final class FacebookBidSelector implements AdStrategy {

    @Override
    public List<AdEvent> selectBids(
            String slotKey,
            Map<String, ? extends List<? extends AdEvent>> bidsByNetwork) {
        // A null map and a map with no usable ads both yield null rather than an empty list, so
        // callers must check for null.
        if (bidsByNetwork == null) {
            return null;
        }

        List<AdEvent> combined = new ArrayList<>();
        // The primary entry is added first; because sortedWith is stable, a primary ad ranks ahead
        // of a secondary ad with the same ecpm.
        List<AdEvent> fbPrimary = keepBiddedAds(bidsByNetwork.get(StringFogUtil.decode(new byte[] {}, new byte[] {})));
        if (fbPrimary != null && !fbPrimary.isEmpty()) {
            combined.addAll(fbPrimary);
        }
        StringFogImpl stringFog = StringFogUtil.IMPL;
        List<AdEvent> fbSecondary =
                keepBiddedAds(bidsByNetwork.get(stringFog.decrypt(new byte[] {}, new byte[] {})));
        if (fbSecondary != null && !fbSecondary.isEmpty()) {
            combined.addAll(fbSecondary);
        }

        // Reached when both entries are missing, empty, or filtered down to nothing.
        if (combined.isEmpty()) {
            LogUtil.INSTANCE.d(stringFog.decrypt(new byte[] {}, new byte[] {}), stringFog.decrypt(new byte[] {}, new byte[] {}));
            return null;
        }

        // highest ecpm first
        return CollectionsKt.sortedWith(
                combined,
                new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        // The arguments are swapped relative to obj and obj2, which gives
                        // descending order. Example: ecpm values 1.0, 3.0 and 2.0 come out as 3.0,
                        // 2.0 and 1.0.
                        return ComparisonsKt.compareValues(((AdEvent) obj2).getEcpm(), ((AdEvent) obj).getEcpm());
                    }
                });
    }

    /**
     * Returns null for null or empty input, but an empty list when ads exist and none qualify. Ads
     * that are not BaseAd are dropped without a log line.
     */
    public final List<AdEvent> keepBiddedAds(List<? extends AdEvent> ads) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }

        List<AdEvent> bidEvents = new ArrayList<>();
        for (AdEvent ad : ads) {
            // Only BaseAd exposes isImpressionTrackable, so it alone decides whether an ad is
            // kept.
            if (ad instanceof BaseAd) {
                BaseAd bidAd = (BaseAd) ad;
                if (bidAd.isImpressionTrackable()) {
                    String tag = StringFogUtil.decode(new byte[] {}, new byte[] {});
                    AdFormat format = ad.getAdFormat();
                    LogUtil.INSTANCE.v(
                            tag,
                            "[Facebook][simple bid]("
                                    + (format != null ? format.getId() : null)
                                    + "):"
                                    + bidAd.getPlatform()
                                    + ", "
                                    + bidAd.getNetworkName2()
                                    + "[zoneId="
                                    + ad.getSlotId()
                                    + ""
                                    + ad.getEcpm()
                                    + ", "
                                    + ad.getPlacement()
                                    + "]");
                    bidEvents.add(ad);
                } else {
                    String tag = StringFogUtil.decode(new byte[] {}, new byte[] {});
                    AdFormat format = ad.getAdFormat();
                    LogUtil.INSTANCE.v(
                            tag,
                            "[Facebook][un bid]("
                                    + (format != null ? format.getId() : null)
                                    + "):"
                                    + bidAd.getPlatform()
                                    + ", "
                                    + bidAd.getNetworkName2()
                                    + "[zoneId="
                                    + ad.getSlotId()
                                    + ""
                                    + ad.getEcpm()
                                    + ", "
                                    + ad.getPlacement()
                                    + "]");
                }
            }
        }
        return bidEvents;
    }

    /**
     * A null config, a null ad source, or a source with force-win off all give false. The
     * force-win flag is logged either way, printing null when no source exists.
     */
    @Override
    public boolean isEligible(AdConfig3 config) {
        boolean forceWin;
        if (config != null) {
            var source = config.getAdSource();
            forceWin = source != null && source.isForceWin();
        } else {
            forceWin = false;
        }
        String tag = StringFogUtil.decode(new byte[] {}, new byte[] {});
        var logSource = config != null ? config.getAdSource() : null;
        LogUtil.INSTANCE.d(
                tag,
                "[Facebook]force_fb_win = "
                        + (logSource != null ? logSource.isForceWin() : null));
        // The extra log line appears only when the strategy is forced to win.
        if (forceWin) {
            LogUtil.INSTANCE.d(StringFogUtil.decode(new byte[] {}, new byte[] {}),
                    StringFogUtil.decode(new byte[] {}, new byte[] {}));
        }
        return forceWin;
    }
}
