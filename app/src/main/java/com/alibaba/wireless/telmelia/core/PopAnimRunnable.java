/*
 * The Runnable that FloatAnimator.postDelayedDismiss posts. From the float view's root it finds
 * the view tagged with targetTag under R.id.POP_ANIM_TARGET. It then posts to the float view
 * either the dismiss animation toward that view's centre or, when nothing matches, a TaskRunnable
 * that dismisses the cell at once.
 */
package com.alibaba.wireless.telmelia.core;

import android.view.View;

import com.alibaba.wireless.R;

public final class PopAnimRunnable implements Runnable {
    public final FloatAnimator animator;
    public final TelmeLia cell;
    public final String targetTag;
    public final int delay;

    public PopAnimRunnable(FloatAnimator floatAnimator, TelmeLia telmeLia, String str) {
        this.animator = floatAnimator;
        this.cell = telmeLia;
        this.targetTag = str;
        // Fixed at 500 and handed to startDismissAnimation as the animation length in
        // milliseconds.
        this.delay = 500;
    }

    @Override
    public final void run() {
        String targetTag = this.targetTag;
        int delay = this.delay;
        FloatAnimator floatAnimator = this.animator;
        floatAnimator.getClass();
        TelmeLia telmeLia = this.cell;
        // With no container, or a float view that isn't a View, nothing is posted and the cell
        // stays shown.
        if (telmeLia.getContainer() != null) {
            if (telmeLia.getContainer().getFloatView() instanceof View) {
                View view = (View) telmeLia.getContainer().getFloatView();
                // Searching from getRootView() lets the target sit anywhere in the window's
                // hierarchy, not only under the float view.
                View findViewByTag = floatAnimator.findViewByTag(view.getRootView(), R.id.POP_ANIM_TARGET, targetTag);
                if (findViewByTag != null) {
                    int[] iArr = new int[2];
                    findViewByTag.getLocationOnScreen(iArr);
                    int i2 = iArr[0];
                    int[] iArr2 = new int[2];
                    // Screen centre by integer division: a target at (40, 1200) sized 100x60 gives
                    // (90, 1230).
                    iArr2[0] = i2 + (findViewByTag.getWidth() / 2);
                    iArr2[1] = iArr[1] + (findViewByTag.getHeight() / 2);
                    int[] iArr3 = iArr2;
                    view.post(() -> FloatAnimator.startDismissAnimation(floatAnimator, telmeLia, view, iArr3, delay, targetTag));
                    return;
                }
                // Id 0 makes TaskRunnable dismiss the cell without any animation.
                view.post(new TaskRunnable(0, telmeLia));
            }
        }
    }
}
