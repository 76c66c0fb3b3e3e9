/*
 * Sets up two shared Flags constants at class load, ONE with bits 1 and FOUR with bits 4.
 */
package com.taobao.android.job.core;

public final class Flags {
    public static final Flags FOUR;
    public static final Flags ONE;
    public int bits;

    static {
        new Flags().bits = 0;
        Flags flags;
        flags = new Flags();
        flags.bits = 1;
        ONE = flags;
        flags = new Flags();
        flags.bits = 4;
        FOUR = flags;
    }
}
