// Stand-in for the indoor-location SDK class MapUtils (com.autonavi.indoor.util, not served): its byte and map helpers that the app calls.
package com.autonavi.indoor.util;

import java.util.Arrays;

public final class MapUtils {
    private MapUtils() {
    }

    /** The first length bytes of the array (zero-padded when the array is shorter). */
    public static byte[] copyOf(byte[] original, int length) {
        return Arrays.copyOf(original, length);
    }
}
