/*
 * Sorts recent-search orders newest first by comparing last-search times with the arguments
 * reversed.
 */
package com.alibaba.wireless.buyerorder.search;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.util5.ComparableUtils;

import java.util.Comparator;

/** Orders recent searches newest first. */
public final class DescendingTimeComparator<T> implements Comparator {
    private static transient ISurgeon $surgeonFlag;

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this, first, second})).intValue();
        }
        // Both elements are cast to RecentSearchOrder, so any other type throws
        // ClassCastException; passing second's time before first's reverses the order
        // compareNullable gives.
        return ComparableUtils.compareNullable(((RecentSearchOrder) second).getLastSearchAtMs(), ((RecentSearchOrder) first).getLastSearchAtMs());
    }
}
