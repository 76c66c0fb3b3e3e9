/*
 * Checks at runtime whether the device runs Android 7.1 (N_MR1) or newer.
 */
package com.taobao.tixel.android.os;

import android.os.Build;

public class BuildCompat {
    public static boolean hasFloatKeyframeInterval() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }
}
