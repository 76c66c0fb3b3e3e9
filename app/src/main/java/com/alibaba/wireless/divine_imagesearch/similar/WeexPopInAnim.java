/*
 * Builds entrance animators for a view from an animation name: slides in from the right, left or
 * top, a bottom slide with a small overshoot, or a scale-up from the centre. Start positions come
 * from the view's current left or top and its measured size, so the view must be laid out before
 * create is called. A null or unknown input yields a zero-length animator, and mAnimatorListener
 * is attached only to the bottom slide.
 */
package com.alibaba.wireless.divine_imagesearch.similar;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import com.alibaba.wireless.actwindow.anim.AnimFactory;
import com.alibaba.wireless.actwindow.anim.EaseCubicInterpolator;

public class WeexPopInAnim extends AnimFactory {

    private AbsAnimatorListener mAnimatorListener;

    @Override
    public Animator create(View target, String anim) {
        if (anim != null && target != null) {
            switch (anim) {
                case "fromRight":
                    // x runs from one view width right of its laid-out position back to getLeft();
                    // with left 0 and width 400, it goes from 400 to 0 over 300 ms.
                    return ObjectAnimator.ofFloat(target, "x", new float[]{target.getLeft() + target.getMeasuredWidth(), target.getLeft()}).setDuration(300);
                case "fromBottom":
                    // y starts one height below the final top, reaches 15 px above it at 85% of
                    // the time, then settles at getTop(), producing the overshoot.
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                            PropertyValuesHolder.ofKeyframe("y",
                                    Keyframe.ofFloat(0.0f, target.getTop() + target.getMeasuredHeight()),
                                    Keyframe.ofFloat(0.85f, target.getTop() - 15),
                                    Keyframe.ofFloat(1.0f, target.getTop())));
                    animator.setInterpolator(new EaseCubicInterpolator(0.17f, 0.17f, 0.02f, 0.99f));
                    if (mAnimatorListener != null) {
                        animator.addListener(mAnimatorListener);
                    }
                    // This slide runs for 200 ms, shorter than the 300 ms side and top slides.
                    return animator.setDuration(200);
                case "fromTop":
                    return ObjectAnimator.ofFloat(target, "y", new float[]{target.getTop() - target.getMeasuredHeight(), target.getTop()}).setDuration(300);
                // Both axes scale from 0 to full size at 35% of 500 ms, overshoot to 1.05 at 50%,
                // and return to 1 at the end.
                case "centerExpand":
                    Keyframe k = Keyframe.ofFloat(0.f, 0.0f);
                    Keyframe k1 = Keyframe.ofFloat(0.35f, 1f);
                    Keyframe k2 = Keyframe.ofFloat(0.5f, 1.05f);
                    Keyframe k3 = Keyframe.ofFloat(1.0f, 1f);

                    PropertyValuesHolder frameScaleX = PropertyValuesHolder.ofKeyframe("scaleX", k,
                            k1, k2, k3);
                    PropertyValuesHolder frameScaleY = PropertyValuesHolder.ofKeyframe("scaleY", k,
                            k1, k2, k3);
                    ObjectAnimator animScale = ObjectAnimator.ofPropertyValuesHolder(target,
                            frameScaleX, frameScaleY);
                    animScale.setDuration(500);
                    return animScale;
                case "fromLeft":
                    return ObjectAnimator.ofFloat(target, "x", new float[]{target.getLeft() - target.getMeasuredWidth(), target.getLeft()}).setDuration(300);
            }
        }
        // A zero-duration float animator means callers always receive a non-null Animator to
        // start.
        return ValueAnimator.ofFloat(1).setDuration(0);
    }


    /**
     * Gives empty callbacks so subclasses override only the events they need. Because the class is
     * inner and non-static with a package-private constructor, subclasses need an outer
     * WeexPopInAnim instance and must be in this package.
     */
    public abstract class AbsAnimatorListener implements Animator.AnimatorListener {

        AbsAnimatorListener() {
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

        }
    }
}
