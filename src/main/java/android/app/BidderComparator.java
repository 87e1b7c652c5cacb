/*
 * Orders AdEvent objects by getPrice, highest first, by comparing the second argument's price with
 * the first's.
 */
package android.app;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class BidderComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((AdEvent) second).getPrice(), ((AdEvent) first).getPrice());
    }
}
