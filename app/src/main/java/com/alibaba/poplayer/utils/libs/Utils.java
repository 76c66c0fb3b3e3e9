/*
 * Tests whether target contains every bit that is set in bits.
 */
package com.alibaba.poplayer.utils.libs;

/**
 * Common Utils.
 *
 */
public class Utils {

    public static boolean isSet(int target, int bits) {
        return (target & bits) == bits;
    }
}
