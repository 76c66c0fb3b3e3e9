package com.alibaba.wireless.util;

/** Build checks for code that must be strict while developing and lenient in release. */
public final class a_2 {

    private a_2() {
    }

    /** True in a release build (the debug switch off): problems are logged, not thrown. */
    public static boolean l() {
        return !AliSettings.isDebug();
    }
}
