/*
 * Rounds x up to a multiple of n, which must be a power of two for the mask to work; for example,
 * align2(13, 8) computes (13 + 7) & ~7 = 16.
 */
package com.taobao.tixel.math;

public class MathUtil {

    public static int align2(int x, int n) {
        return (x + n - 1) & ~(n - 1);
    }
}
