/*
 * Merges one SparseArray into another, or hands both arrays to the surgeon dispatch when
 * InstrumentAPI.support accepts key "1" for the static flag.
 */
package com.alibaba.wireless.componentservice.util;

import android.util.SparseArray;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CollectionHelper {
    private static transient ISurgeon $surgeonFlag;

    public static <T> void mergeSparseArray(SparseArray<T> to, SparseArray<T> from) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            int count = from.size();
            for (int i = 0; i < count; i++) {
                // Keys already in to are overwritten and from is left as it was, so to {1:a, 2:b}
                // merged with from {2:c, 3:d} becomes {1:a, 2:c, 3:d}.
                to.put(from.keyAt(i), from.valueAt(i));
            }
            return;
        }
        iSurgeon.surgeon$dispatch("1", new Object[]{to, from});
    }
}
