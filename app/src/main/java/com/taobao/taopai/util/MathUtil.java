/*
 * Small integer and float arithmetic helpers.
 */
package com.taobao.taopai.util;

public class MathUtil {
    public static int divRound(int numerator,int denominator){
        // Rounds half up for positive values: divRound(7, 2) = (7 + 1) / 2 = 4, and divRound(5, 3)
        // = 6 / 3 = 2.
        return (numerator + denominator / 2) / denominator;
    }

    public static boolean isFloatEqual(float f1, float f2){
        // Uses an absolute tolerance of 1e-7.
        return Math.abs(f1-f2) < 1e-07;
    }

    public static int align2(int value, int alignment) {
        // The mask works only when alignment is a power of two. For align2(13, 8), the mask is 7
        // and 20 & ~7 = 16.
        int mask = alignment - 1;
        return (value + mask) & ~mask;
    }

}
