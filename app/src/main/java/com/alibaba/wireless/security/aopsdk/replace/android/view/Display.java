package com.alibaba.wireless.security.aopsdk.replace.android.view;

import android.graphics.Point;
import android.util.DisplayMetrics;

/** Calls of {@link android.view.Display}'s size methods, handed on to the method of the same name. */
public class Display {

    @SuppressWarnings("deprecation")
    public static void getMetrics(android.view.Display target, DisplayMetrics outMetrics) {
        target.getMetrics(outMetrics);
    }

    @SuppressWarnings("deprecation")
    public static void getRealMetrics(android.view.Display target, DisplayMetrics outMetrics) {
        target.getRealMetrics(outMetrics);
    }

    @SuppressWarnings("deprecation")
    public static void getSize(android.view.Display target, Point outSize) {
        target.getSize(outSize);
    }

    @SuppressWarnings("deprecation")
    public static void getRealSize(android.view.Display target, Point outSize) {
        target.getRealSize(outSize);
    }
}
