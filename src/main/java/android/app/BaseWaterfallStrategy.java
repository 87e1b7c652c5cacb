/*
 * Base for waterfall strategies. Subclasses implement selectAds and isEligible and can use the two
 * shared list helpers.
 */
package android.app;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public abstract class BaseWaterfallStrategy {
    // Keeps ads priced above the stored floor; falls back to the last ad after sorting when none qualifies.
    public final List<AdEvent> filterAboveFloor(List<? extends AdEvent> source) {
        AdEvent first;
        AdConfig3 config;
        String floorKey;
        // The floor key comes from the first ad's config only, so all ads are taken to share it. A
        // null or empty list, or a first ad without a config, gives no key.
        if (source != null && (first = CollectionsKt.firstOrNull(source)) != null && (config = first.getRequest()) != null) {
            floorKey = config.getFloorKey();
        } else {
            floorKey = null;
        }
        if (floorKey != null) {
            Double floor = AppSettings.prefs.getEcpm(floorKey);
            if (floor != null) {
                double floorValue = floor;
                List<AdEvent> sorted = CollectionsKt.sortedWith(source, new PriceAscComparator<>());
                List<AdEvent> aboveFloor = new ArrayList<>();
                Iterator<AdEvent> iterator = sorted.iterator();
                while (iterator.hasNext()) {
                    AdEvent value = iterator.next();
                    if (value.getPrice() > floorValue) {
                        aboveFloor.add(value);
                    }
                }
                // Prices must be strictly above the floor. With floor 1.0 and prices 0.5, 1.0 and
                // 2.0, only the 2.0 ad stays. With floor 3.0 none qualifies, so the single last ad
                // of the sorted list is returned.
                return aboveFloor.isEmpty() ? CollectionsKt.listOf(CollectionsKt.last(sorted)) : aboveFloor;
            }
        }
        // Null rather than an empty list means no floor was applied: there was no key, or no
        // stored price for it.
        return null;
    }

    public final List<AdEvent> sortByPrice(List<? extends AdEvent> list) {
        // Null in gives null out. Otherwise returns a new list sorted by PriceDescComparator and
        // leaves the input untouched.
        return list != null ? CollectionsKt.sortedWith(list, new PriceDescComparator<>()) : null;
    }

    public abstract List<AdEvent> selectAds(Map<String, List<AdEvent>> groupedAds, List<? extends AdEvent> ads);

    public abstract boolean isEligible(AdConfig3 config, int age);
}
