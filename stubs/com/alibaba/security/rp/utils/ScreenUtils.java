// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class ScreenUtils: only the members the app calls.
// The screen's width in pixels.
package com.alibaba.security.rp.utils;

public class ScreenUtils {

    public static int getScreenWidth(android.content.Context p0) {
        return p0.getResources().getDisplayMetrics().widthPixels;
    }
}
