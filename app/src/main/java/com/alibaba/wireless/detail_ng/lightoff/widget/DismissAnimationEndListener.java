package com.alibaba.wireless.detail_ng.lightoff.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the menu's slide-out on dismiss: the content view is hidden once the animation finishes, so it does
 * not flash back before the window closes.
 */
public final class DismissAnimationEndListener implements Animation.AnimationListener {

    public final IOSMenu menu;

    public DismissAnimationEndListener(IOSMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menu.contentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
