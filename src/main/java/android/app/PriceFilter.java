package android.app;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public abstract class PriceFilter {
    // Keeps ads priced above the stored floor; falls back to the last ad after sorting when none qualifies.
    public final List<AdUnit> filterAboveFloor(List<? extends AdUnit> source) {
        AdBase first;
        AdConfig3 config;
        String floorKey;
        if (source != null && (first = CollectionsKt.firstOrNull(source)) != null && (config = first.config) != null) {
            floorKey = config.floorKey;
        } else {
            floorKey = null;
        }
        if (floorKey != null) {
            Double floor = AppSettings.prefs.getDouble(floorKey);
            if (floor != null) {
                double floorValue = floor;
                List<AdUnit> sorted = CollectionsKt.sortedWith(source, new PriceAscComparator<>());
                List<AdUnit> aboveFloor = new ArrayList<>();
                Iterator<AdUnit> iterator = sorted.iterator();
                while (iterator.hasNext()) {
                    AdUnit value = iterator.next();
                    if (value.getPrice() > floorValue) {
                        aboveFloor.add(value);
                    }
                }
                return aboveFloor.isEmpty() ? CollectionsKt.listOf(CollectionsKt.last(sorted)) : aboveFloor;
            }
        }
        return null;
    }

    public final List<AdUnit> sortByPrice(List<? extends AdUnit> list) {
        return list != null ? CollectionsKt.sortedWith(list, new PriceDescComparator<>()) : null;
    }

    public abstract List<AdUnit> selectAds(Map<String, List<AdUnit>> groupedAds, List<? extends AdUnit> ads);

    public abstract boolean isEligible(AdConfig3 config, int age);
}
