/*
 * Builds preconfigured view animations: alpha fades, self-relative slides, a shrink about the
 * center, and a combined fade-and-slide set. The tipAnimation overloads compose their set from
 * alphaAnimation and translateAnimation, so the interpolator and duration they receive reach both
 * children; the alpha, translate and scale builders all set fill-before so the start state shows
 * before playback.
 */
package com.alibaba.wireless.divine_imagesearch.capture.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 动画帮助类
 */

public class AnimationUtil {
    public static AlphaAnimation alphaAnimation(Interpolator interpolator, int duration, float fromAlpha, float toAlpha) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setInterpolator(interpolator);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillBefore(true);
        return alphaAnimation;
    }

    public static AlphaAnimation alphaAnimation(int duration, float fromAlpha, float toAlpha) {
        return alphaAnimation(new LinearInterpolator(), duration, fromAlpha, toAlpha);
    }


    public static TranslateAnimation translateAnimation(Interpolator interpolator, int duration, float fromXDelta, float toXDelta,
                                                        float fromYDelta, float toYDelta) {
        // Every delta is RELATIVE_TO_SELF, so values are fractions of the view's own size:
        // fromYDelta 1.0 to toYDelta 0 slides the view up from one view-height below into place.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setDuration(duration);
        translateAnimation.setFillBefore(true);
        return translateAnimation;
    }

    public static Animation starOutAnimation(int duration, int offset) {
        // Scales both axes from full size to zero about the center (pivot 0.5, 0.5); the
        // anticipate-overshoot curve briefly runs past both ends, and fill-after false restores
        // the view when it ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AnticipateOvershootInterpolator());
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillBefore(true);
        scaleAnimation.setFillAfter(false);
        // offset delays the start in milliseconds, so views given different offsets start one
        // after another.
        scaleAnimation.setStartOffset(offset);
        return scaleAnimation;
    }

    public static AnimationSet tipAnimation(float fromAlpha, float toAlpha,
                                            float formXdelta, float toXDelta, float formYDelta, float toYDelta) {
        // Defaults to a 500 ms decelerating slide, of which the fade takes 400 ms.
        return tipAnimation(new DecelerateInterpolator(), 500, fromAlpha, toAlpha, formXdelta, toXDelta, formYDelta, toYDelta);
    }

    public static AnimationSet tipAnimation(Interpolator interpolator, int duration, float fromAlpha, float toAlpha,
                                            float formXdelta, float toXDelta, float formYDelta, float toYDelta) {
        // true shares the set's interpolator with its children, overriding the ones passed to the
        // child builders.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(interpolator);

        // The fade lasts 80% of duration, truncated to int, so it ends before the slide: 500 gives
        // 400 ms and 333 gives 266 ms.
        animationSet.addAnimation(alphaAnimation(interpolator, (int) Math.abs(duration * 0.8), fromAlpha, toAlpha));
        animationSet.addAnimation(translateAnimation(interpolator, duration, formXdelta, toXDelta, formYDelta, toYDelta));
        return animationSet;
    }

}
