package com.alibaba.wireless.detail_ng.lightoff.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the menu's fade-out on dismiss: the transparent backdrop is hidden once the animation finishes, so it does
 * not flash back before the window closes.
 */
public final class DismissAlphaAnimationEndListener implements Animation.AnimationListener {

    public final IOSMenu menu;

    public DismissAlphaAnimationEndListener(IOSMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menu.transparentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
