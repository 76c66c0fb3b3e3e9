// Stand-in for the AGenUI (A2UI renderer) SDK class MagicRevealTransition: an image fading in as it is revealed.
package com.amap.agenui.render.utils;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public final class MagicRevealTransition {
    private MagicRevealTransition() {}

    public static ValueAnimator reveal(final ImageView view, long durationMs) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(durationMs);
        a.addUpdateListener(animation -> onRevealUpdate(view, animation));
        view.setAlpha(0f);
        a.start();
        return a;
    }

    /** One frame: the image's opacity follows the animation. */
    public static void onRevealUpdate(ImageView view, ValueAnimator animator) {
        view.setAlpha(animator.getAnimatedFraction());
    }
}
