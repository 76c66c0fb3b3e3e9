/*
 * Slides the view in from one view width to the left, overshoots 30px to the right, rebounds to
 * 10px left and settles at zero. Meanwhile it fades in, reaching full alpha at the second
 * keyframe.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

public class BounceInLeftAnimator extends BaseEaseAnimate {
    @Override
    public void prepare(View target) {
        getEaseAnimateProxy().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", -target.getWidth(), 30f, -10f, 0f),
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f, 1f, 1f)

        );
    }
}
