/*
 * Lets window content draw behind the system bars by turning off decor fitting.
 */
package com.alibaba.wireless.valdenor.home;

import android.view.Window;

public final class WindowInsetsHelper {
    public static void disableFitsSystemWindows(Window window) {
        window.setDecorFitsSystemWindows(false);
    }
}
