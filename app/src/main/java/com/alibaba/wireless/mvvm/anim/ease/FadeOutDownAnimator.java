/*
 * Fades the view out while moving it down from its place by a quarter of its height. For example,
 * a height of 120 ends the view 30px lower.
 */
package com.alibaba.wireless.mvvm.anim.ease;

import android.animation.ObjectAnimator;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

public class FadeOutDownAnimator extends BaseEaseAnimate {
    @Override
    public void prepare(View target) {
        getEaseAnimateProxy().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1f,0f),
                ObjectAnimator.ofFloat(target, "translationY", 0f,target.getHeight()/4)
        );
    }
}
