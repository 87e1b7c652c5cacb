/*
 * isEligible decides from a config whether the strategy applies. selectBids returns, for a
 * placement, the ads to bid, picked from groups keyed by source type.
 */
package android.app;

import java.util.List;
import java.util.Map;

/** Picks, from the cached ads grouped by source type, the ones that bid at show time. */
public interface AdStrategy {
    boolean isEligible(AdConfig3 config);

    List<AdEvent> selectBids(String placement, Map<String, ? extends List<? extends AdEvent>> groupedAds);
}
