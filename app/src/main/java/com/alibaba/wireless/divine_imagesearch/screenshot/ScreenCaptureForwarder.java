/*
 * Adapts a Runnable to Activity.ScreenCaptureCallback, so each screen-capture notification runs
 * the Runnable fixed at construction.
 */
package com.alibaba.wireless.divine_imagesearch.screenshot;

import android.app.Activity;


public final class ScreenCaptureForwarder implements Activity.ScreenCaptureCallback {

    public final Runnable action;

    public ScreenCaptureForwarder(Runnable runnable) {
        this.action = runnable;
    }

    @Override
    public final void onScreenCaptured() {
        this.action.run();
    }
}
