/*
 * Fades the view in while scaling it from 30% to 105%, back to 90% and then to full size, with all
 * three animators run together through the base class proxy. Alpha reaches 1 at the second
 * keyframe and then holds.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

public class BounceInAnimator extends BaseEaseAnimate {
    @Override
    public void prepare(View target) {
        getEaseAnimateProxy().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f, 1f, 1f),
                ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1.05f, 0.9f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", .3f, 1.05f, .9f, 1f)
        );
    }
}
