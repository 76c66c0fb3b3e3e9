/*
 * Adds to JUnit's Assert a helper that throws AssertionError and can be used as an expression,
 * plus integer >= and <= checks whose message shows both operands.
 */
package com.duanqu.util;

public class Assert extends junit.framework.Assert {

    public static <T> T failWith(Object msg) {
        throw new AssertionError(msg);
    }

    public static void assertGE(int l, int r) {
        assertTrue(l + " >= " + r, l >= r);
    }

    public static void assertLE(int l, int r) {
        assertTrue(l + " <= " + r, l <= r);
    }

}
