package com.alibaba.wireless.imvideo.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Small view animations of the video chat screens.
 */
public class ViewAnimateHelp {

    private static final long FADE_DURATION = 300;

    /** Fades the view out and then hides it (GONE), leaving its alpha back at 1 for the next show. */
    public static void fadeOut(final View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.animate().alpha(0f).setDuration(FADE_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.animate().setListener(null);
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        }).start();
    }
}
