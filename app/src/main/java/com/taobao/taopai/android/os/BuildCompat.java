/*
 * Checks whether the device's API level is above P, meaning Q or later.
 */
package com.taobao.taopai.android.os;

import android.os.Build;

public class BuildCompat {

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }
}
