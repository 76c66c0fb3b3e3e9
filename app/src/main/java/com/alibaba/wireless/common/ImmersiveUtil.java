package com.alibaba.wireless.common;

import android.app.Activity;
import android.os.Build;

/** Whether an activity can draw under a transparent status bar (immersive mode). */
public final class ImmersiveUtil {

    private ImmersiveUtil() {
    }

    /** True on Android 5.0 and later, where the status bar can be made transparent. */
    public static boolean isImmersive(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
