/*
 * Detaches any scroll capture callback from the given view by passing null.
 */
package com.alibaba.wireless.launcher.biz;

import android.view.View;

public final class ScrollCaptureHelper {

    public static void clearScrollCaptureCallback(View view) {
        view.setScrollCaptureCallback(null);
    }
}
