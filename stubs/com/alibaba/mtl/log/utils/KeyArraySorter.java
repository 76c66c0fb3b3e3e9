// Stand-in for the AppMonitor statistics SDK class com.alibaba.mtl.log.utils.KeyArraySorter (not served): sorts keys.
package com.alibaba.mtl.log.utils;

import java.util.Arrays;
import java.util.Collections;

public class KeyArraySorter {
    private static final KeyArraySorter INSTANCE = new KeyArraySorter();

    public static KeyArraySorter getInstance() {
        return INSTANCE;
    }

    /** A sorted copy of the keys, in ascending or descending string order. */
    public String[] sortResourcesList(String[] keys, boolean ascending) {
        if (keys == null) {
            return null;
        }
        String[] sorted = keys.clone();
        if (ascending) {
            Arrays.sort(sorted);
        } else {
            Arrays.sort(sorted, Collections.reverseOrder());
        }
        return sorted;
    }
}
