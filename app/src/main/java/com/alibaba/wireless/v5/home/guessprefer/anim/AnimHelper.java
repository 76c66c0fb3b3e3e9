package com.alibaba.wireless.v5.home.guessprefer.anim;

import android.view.View;

/**
 * Puts a recycled item view back to its resting state, so an item that is bound without an
 * entrance animation does not keep the alpha, scale or offset left by an earlier one.
 */
public final class AnimHelper {

    private AnimHelper() {
    }

    public static void clearAnim(View v) {
        v.animate().cancel();
        v.setAlpha(1f);
        v.setScaleX(1f);
        v.setScaleY(1f);
        v.setTranslationX(0f);
        v.setTranslationY(0f);
        v.setRotation(0f);
        v.setRotationX(0f);
        v.setRotationY(0f);
    }
}
