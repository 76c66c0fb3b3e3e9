/*
 * Drops the view in from one view height above its place, overshoots to 30px below, rebounds to
 * 10px above and settles at zero. Meanwhile alpha rises to 1 at the second keyframe.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

public class BounceInDownAnimator extends BaseEaseAnimate {
    @Override
    public void prepare(View target) {
        getEaseAnimateProxy().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f, 1f, 1f),
                ObjectAnimator.ofFloat(target, "translationY", -target.getHeight(),30f, -10f, 0f)
        );
    }
}
