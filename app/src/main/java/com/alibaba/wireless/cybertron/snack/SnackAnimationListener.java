/*
 * Animation listener that removes the given snack bar from its parent when the animation ends,
 * passing on the dismiss reason it was built with; start and repeat do nothing.
 */
package com.alibaba.wireless.cybertron.snack;

import android.view.animation.Animation;

public final class SnackAnimationListener implements Animation.AnimationListener {
    public final CTBaseSnackBar snackBar;
    public final int reason;

    public SnackAnimationListener(CTBaseSnackBar snackbar, int reason) {
        this.snackBar = snackbar;
        this.reason = reason;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        snackBar.removeFromParent(reason);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
