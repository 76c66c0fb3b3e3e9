/*
 * Routes ValueAnimator frames by kind to either the AI container width update or the camera scan
 * line update.
 */
package com.alibaba.wireless.launch.home.bar;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.alibaba.wireless.scan.view.CameraCaptureView;

public final class AnimUpdateDispatcherObj implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimUpdateDispatcherObj(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // kind 0 casts target to FrameLayout and any other kind casts it to CameraCaptureView. The
        // Object passed in must match the kind, or the frame update throws ClassCastException.
        switch (this.kind) {
            case 0:
                NewHomeBarAnimManager.updateAiContainerWidth((FrameLayout) this.target, valueAnimator);
                return;
            default:
                CameraCaptureView.updateScanLine((CameraCaptureView) this.target, valueAnimator);
                return;
        }
    }
}
