/*
 * Sets a view's final visibility when an animation ends, VISIBLE when showing and GONE otherwise.
 * This way a hiding view stays on screen for the whole slide-out.
 */
package com.alibaba.wireless.divine_imagesearch.capture.album.activity;

import android.view.View;
import android.view.animation.Animation;

public final class FolderAnimationListener implements Animation.AnimationListener {
    public final View view;
    public final boolean showing;

    public FolderAnimationListener(View view, boolean showing) {
        this.view = view;
        this.showing = showing;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
