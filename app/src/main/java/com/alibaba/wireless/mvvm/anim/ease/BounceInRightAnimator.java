/*
 * Slides the view in from the right, starting at measured width plus width (e.g. 200 + 200 =
 * 400px). It then overshoots to -30, swings back to 10 and settles at zero while fading in.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

public class BounceInRightAnimator extends BaseEaseAnimate {
    @Override
    public void prepare(View target) {
        getEaseAnimateProxy().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", target.getMeasuredWidth()+target.getWidth(), -30f, 10f, 0f),
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f, 1f, 1f)
        );
    }
}
