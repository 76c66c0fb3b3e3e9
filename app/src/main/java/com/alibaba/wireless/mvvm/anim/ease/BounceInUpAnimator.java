/*
 * Raises the view from its measured height below its place, overshoots 30px above, rebounds to
 * 10px below and settles at zero. Meanwhile alpha reaches 1 at the second keyframe.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

public class BounceInUpAnimator extends BaseEaseAnimate {
    @Override
    public void prepare(View target) {
        getEaseAnimateProxy().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", target.getMeasuredHeight(), -30f, 10f, 0f),
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f, 1f, 1f)
        );
    }
}
