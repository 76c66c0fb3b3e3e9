package com.alibaba.wireless.security.aopsdk.replace.android.util;

/** Reads of {@link android.util.DisplayMetrics}'s size fields, handed on to the fields they name. */
public class DisplayMetrics {

    public static int getwidthPixels(android.util.DisplayMetrics target) {
        return target.widthPixels;
    }

    public static int getheightPixels(android.util.DisplayMetrics target) {
        return target.heightPixels;
    }
}
