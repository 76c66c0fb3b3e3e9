/*
 * Linear search over an int array: indexOf gives the first matching position or -1, and contains
 * tests that result.
 */
package com.taobao.taopai.utils;

public class ArrayUtils {

    public static boolean contains(final int[] array, final int value) {
        return indexOf(array, value) >= 0;
    }

    public static int indexOf(final int[] array, final int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) return i;
        }
        return -1;
    }

}
