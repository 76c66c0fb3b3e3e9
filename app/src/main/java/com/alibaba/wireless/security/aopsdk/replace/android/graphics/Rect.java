package com.alibaba.wireless.security.aopsdk.replace.android.graphics;

/** Calls of {@link android.graphics.Rect}'s size methods, handed on to the method of the same name. */
public class Rect {

    public static int width(android.graphics.Rect target) {
        return target.width();
    }

    public static int height(android.graphics.Rect target) {
        return target.height();
    }
}
